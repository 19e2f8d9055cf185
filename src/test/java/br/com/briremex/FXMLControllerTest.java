/*
 * Drives the real application window: the JavaFX runtime starts once, MainApp builds the scene,
 * and tests set controls looked up by id and fire buttons, each step run on the JavaFX thread
 * through noFX while the test thread waits.
 */
package br.com.briremex;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.TextInputControl;
import javafx.stage.Stage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FXMLControllerTest {

	static Scene cena;

	@BeforeAll
	static void abrir() throws Exception {
		// Platform.startup may be called only once per JVM.
		Platform.startup(() -> {});
		cena = noFX(() -> {
			Stage stage = new Stage();
			new MainApp().start(stage);
			return stage.getScene();
		});
	}

	static <T> T noFX(Callable<T> acao) throws Exception {
		FutureTask<T> tarefa = new FutureTask<>(acao);
		Platform.runLater(tarefa);
		// Blocks the test thread until the FX thread has run the task, rethrowing any failure
		// wrapped in ExecutionException.
		return tarefa.get();
	}

	static TextInputControl campo(String id) {
		return (TextInputControl) cena.lookup("#" + id);
	}

	static String conectar(String host, String senha, String esperado) throws Exception {
		String status = noFX(() -> {
			campo("status").clear();
			campo("host").setText(host);
			campo("usuario").setText("esxi");
			campo("senha").setText(senha);
			((Button) cena.lookup("#conectar")).fire();
			return campo("status").getText();
		});
		// A status that already holds the expected text right after fire fails the test, so the
		// result is expected to arrive later.
		assertFalse(status.contains(esperado), status);
		// Polls up to 100 times at 100 ms, about ten seconds, before the final assertion fails.
		for (int n = 0; n < 100 && !status.contains(esperado); n++) {
			Thread.sleep(100);
			status = noFX(() -> campo("status").getText());
		}
		assertTrue(status.contains(esperado), status);
		return status.trim();
	}

	@Test
	void janelaMostraOsCampos() {
		assertTrue(cena.getWindow().isShowing());
		for (String id : new String[] {"host", "usuario", "senha", "status", "progresso", "chavessl", "conectar", "copiar", "fechar"})
			assertNotNull(cena.lookup("#" + id), id);
	}

	@Test
	void conectarMostraAChaveDoHost() throws Exception {
		Process openssl = new ProcessBuilder("openssl", "x509", "-in", "/etc/vmware/ssl/rui.crt", "-fingerprint", "-sha1", "-noout").start();
		// Takes the text after the equals sign of the openssl fingerprint line as the expected
		// key.
		String chave = new String(openssl.getInputStream().readAllBytes()).split("=")[1].trim();
		String status = conectar("localhost", "vmware", "Finalizado.");
		assertEquals(chave, noFX(() -> campo("chavessl").getText()));
		assertTrue(status.endsWith("Finalizado."), status);
	}

	@Test
	void errosDeConexao() throws Exception {
		conectar("localhost", "errada", "Erro de autenticação.");
		conectar("127.0.0.2", "vmware", "Conexão recusada.");
	}

	@Test
	void copiarPoeAChaveNaAreaDeTransferencia() throws Exception {
		noFX(() -> {
			campo("chavessl").setText("AA:BB:CC");
			((Button) cena.lookup("#copiar")).fire();
			return null;
		});
		// Reads the system clipboard through AWT to confirm the copy left the exact text.
		assertEquals("AA:BB:CC", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}
}
