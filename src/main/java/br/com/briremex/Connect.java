/*
 * Holds three strings fixed at construction and hands each back unchanged through its getter, with
 * no checks on the values.
 */
package br.com.briremex;

public class Connect {

	private final String host;
	private final String usuario;
	private final String senha;

	public Connect(String host, String usuario, String senha) {
		this.host = host;
		this.usuario = usuario;
		this.senha = senha;
	}

	public String getHost() {
		return host;
	}

	public String getUsuario() {
		return usuario;
	}

	public String getSenha() {
		return senha;
	}
}
