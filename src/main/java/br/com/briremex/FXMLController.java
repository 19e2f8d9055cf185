/*
 * A JavaFX controller that logs into a host over SSH with the typed host, user and password, runs
 * openssl there to read the SHA-1 fingerprint of a certificate file, and shows the result in the
 * key field, from which it can be copied to the system clipboard. The SSH work runs on its own
 * thread, and all of its screen updates are queued through Platform.runLater, mostly via
 * atualizaStatus.
 */
package br.com.briremex;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.InputStream;
import java.util.Properties;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.PasswordField;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;

public class FXMLController {
	
    @FXML
    private TextField chavessl;
    @FXML
    private TextField host;
    @FXML
    private TextField usuario;
    @FXML
    private PasswordField senha;
    @FXML
    private TextArea status;
    @FXML
    private ProgressBar progresso;
    
    
    
    @FXML
    protected void fechar(ActionEvent event) {
    	
    	// This ends the whole JVM, including any connection thread still running.
    	System.exit(0);
    }
    
    @FXML
    protected void copiarSSL(ActionEvent event) {
        // Get clipboard
        final Clipboard board = Toolkit.getDefaultToolkit().getSystemClipboard();
        // This copies the field exactly as shown, including any trailing newline left by the
        // command output.
        StringSelection selecao  = new StringSelection(chavessl.getText());
        // Set the content to clipboard
        board.setContents(selecao, selecao);
    }
   
    
    
    @FXML
    protected void conectarSSH(ActionEvent event) {
    	// The field values are read here on the FX thread, before the worker starts, so the worker
    	// never reads the controls.
    	Connect conexaoSSH = new Connect(
				this.host.getText(), 
				this.usuario.getText(), 
				this.senha.getText());
    	new Thread(() -> {
    	try {
    		Platform.runLater(this.status::clear);
    		atualizaStatus("Conectando... \n");
	        Properties config = new Properties();
	        // With this setting, an unknown host key is accepted without any prompt.
	        config.put("StrictHostKeyChecking", "no");
	        JSch jsch = new JSch();
	        Session session;
	        
	        String command1 = "openssl x509 -in /etc/vmware/ssl/rui.crt -fingerprint -sha1 -noout";  
	        session = jsch.getSession(conexaoSSH.getUsuario(), conexaoSSH.getHost(), 22);        
	        session.setPassword(conexaoSSH.getSenha());
	        session.setConfig(config);
	        try{
	        	session.connect();
	        	}catch (Exception erro) 
	        	{
	        	// These checks only write status text. Execution continues to open a channel
	        	// whether or not connect succeeded.
	        	if (erro.getMessage().equals("Auth cancel"))
	        	{
	        		atualizaStatus("Erro de autenticação.");
	        	}
	        	if (erro.getCause() != null && erro.getCause().getMessage().startsWith("Connection refused"))
	        	{
	        		atualizaStatus("Conexão recusada. \n"
	        				+ "Libere o acesso SSH no Host. \n");
	        	}
	        	if (erro.getCause() != null && erro.getCause().getMessage().startsWith("Connection timed out"))
	        	{
	        		atualizaStatus("Tempo expirado de conexão. \n"
	        				+ "Verifique os dados do host.");
	        	}
	        }
	     
	        // SSH Channel
	        ChannelExec channelssh = (ChannelExec)
	        session.openChannel("exec");
	        atualizaStatus("Conectado! \n");
	        
	        // Executa comando
	        atualizaStatus("Disparando comando... \n");
	        channelssh.setCommand(command1);
	       
	        // Conecta o canal
	        channelssh.setInputStream(null);
	        // The remote command's error output goes to this process's standard error, not to the
	        // status area.
	        channelssh.setErrStream(System.err);
	        InputStream in =channelssh.getInputStream();
	        channelssh.connect();
	        byte[] tmp=new byte[1024];
	        // This loop drains the available bytes first, then checks for close, so output that
	        // arrives just before closing is still read. Between checks it sleeps one second.
	        while(true){
	        	
	        	while(in.available()>0){
	        		int i=in.read(tmp, 0, 1024);
	        		if(i<0)break;            
	        		// The prefix is removed without regard to case, so "SHA1 Fingerprint=AB:CD"
	        		// becomes "AB:CD". Each chunk replaces the field rather than appending to it.
	        		String chave = new String(tmp, 0, i).replaceAll("(?i)SHA1 Fingerprint=", "");
	        		Platform.runLater(() -> chavessl.setText(chave));
	            }
            if(channelssh.isClosed()){
                // The exit status goes only to the console.
                System.out.println("exit-status: "+channelssh.getExitStatus());
                channelssh.disconnect();
                session.disconnect();
                atualizaStatus("Finalizado. \n");
                break;
            }
            try{Thread.sleep(1000);}catch(Exception ee){}
        }
    }catch(Exception e){
        e.printStackTrace();
       }
    	}).start();
    }
    @FXML
    protected void atualizaStatus(String acao) {
    	// Because the append is queued with runLater, the worker thread never touches the TextArea
    	// directly, and messages appear in the order they were sent.
    	Platform.runLater(() -> this.status.appendText(acao));
    }

}
