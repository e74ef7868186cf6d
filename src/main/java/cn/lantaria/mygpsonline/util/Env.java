/*
 * Loads udp.properties from the classpath root and serves it as a shared Properties singleton;
 * getInstance is synchronized so concurrent first calls build only one instance.
 */
package cn.lantaria.mygpsonline.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class Env extends Properties
{
	private static Env instance;

	public synchronized static Env getInstance()
	{
		if (Env.instance == null) {
			Env.instance = makeInstance();
		}
		return Env.instance;
	}

	private static Env makeInstance() {
		if (Env.instance == null) Env.instance = new Env();
		return Env.instance;
	}

	private Env()
	{
		try
		{
			InputStream in = getClass().getResourceAsStream("/udp.properties");
			load(in);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}
}
