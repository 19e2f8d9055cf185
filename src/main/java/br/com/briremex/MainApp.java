/*
 * Starts the JavaFX application: main hands control to the runtime, which calls start to build the
 * window from an FXML layout.
 */
package br.com.briremex;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class MainApp extends Application {

	@Override
	public void start(Stage stage) throws Exception {
		// The FXML path resolves relative to this class's package.
		stage.setScene(new Scene(FXMLLoader.load(getClass().getResource("Scene.fxml"))));
		stage.setTitle("Briremex - SSL do ESXi");
		stage.show();
	}

	public static void main(String[] args) {
		launch(args);
	}
}
