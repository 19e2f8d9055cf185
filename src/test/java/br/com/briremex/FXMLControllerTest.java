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
		return tarefa.get();
	}

	static TextInputControl campo(String id) {
		return (TextInputControl) cena.lookup("#" + id);
	}

	static String conectar(String host, String senha) throws Exception {
		return noFX(() -> {
			campo("host").setText(host);
			campo("usuario").setText("esxi");
			campo("senha").setText(senha);
			((Button) cena.lookup("#conectar")).fire();
			return campo("status").getText().trim();
		});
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
		String chave = new String(openssl.getInputStream().readAllBytes()).split("=")[1].trim();
		String status = conectar("localhost", "vmware");
		assertEquals(chave, noFX(() -> campo("chavessl").getText()));
		assertTrue(status.endsWith("Finalizado."), status);
	}

	@Test
	void errosDeConexao() throws Exception {
		assertTrue(conectar("localhost", "errada").contains("Erro de autenticação."));
		assertTrue(conectar("127.0.0.2", "vmware").contains("Conexão recusada."));
	}

	@Test
	void copiarPoeAChaveNaAreaDeTransferencia() throws Exception {
		noFX(() -> {
			campo("chavessl").setText("AA:BB:CC");
			((Button) cena.lookup("#copiar")).fire();
			return null;
		});
		assertEquals("AA:BB:CC", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}
}
