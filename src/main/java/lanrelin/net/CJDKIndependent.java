/*
 * Picks the socket and GUI helper instances once, at class load, by Java version. java.version
 * starting with "1.2" gives 2, "1.3" gives 3, and anything else gives 1, which selects the 11 or
 * 12 class name.
 */
package lanrelin.net;

class CJDKIndependent {

	static CJDKSocketsIndependent cJDKSocketsIndependent; 
	static CJDKGuiIndependent cJDKGuiIndependent;
	static int jdk = 1; // 1.1

	static {

		String version = System.getProperty("java.version", "1.1");
		jdk = version.startsWith("1.2") ? 2 : version.startsWith("1.3") ? 3 : 1;

		try {
			String genericName = jdk != 1 ? "CJDK12SocketsDependent" : "CJDK11SocketsDependent";
			// If the named class cannot be loaded or cast, the plain base helper is used instead.
			cJDKSocketsIndependent = (CJDKSocketsIndependent)Class.forName("ipworks." + genericName).newInstance();
		} catch (Exception e) {
			cJDKSocketsIndependent = new CJDKSocketsIndependent();
		}

		try {
			String genericName = jdk != 1 ? "CJDK12GuiDependent" : "CJDK11GuiDependent";
			cJDKGuiIndependent = (CJDKGuiIndependent)Class.forName("lanrelin.net." + genericName).newInstance();
		} catch (Exception e) {
			cJDKGuiIndependent = new CJDKGuiIndependent();
		}
	}
}
