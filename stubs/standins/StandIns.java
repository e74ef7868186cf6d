/*
 * Starts the stand-ins of the outside servers the code calls (stubs/), each on this machine at the address the
 * shipped settings give (src/main/webapp/WEB-INF/*.properties). Run from the project's root:
 *   mvn -q compile exec:java -Dexec.mainClass=standins.StandIns
 */
package standins;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class StandIns {

	/** The application's settings files, as shipped, in one Properties (from the project root, or from the tests' folder). */
	public static Properties settings() throws IOException {
		String dir = new File("src/main/webapp/WEB-INF").isDirectory() ? "src/main/webapp/WEB-INF/"
				: "../../src/main/webapp/WEB-INF/";
		Properties p = new Properties();
		for (String f : new String[] { "version", "params", "params2", "dbconfig", "sysparm" }) {
			InputStream in = new FileInputStream(dir + f + ".properties");
			p.load(in);
			in.close();
		}
		return p;
	}

	public static void main(String[] args) throws Exception {
		SynthSystem.start();
		System.out.println("stand-ins started");
		Thread.currentThread().join();
	}
}
