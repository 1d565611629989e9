package com.zalberio.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalberio.xmlprot.MIMEToJava;
import com.zalberio.xmlprot.XMLUtils;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Logging configured by a system property and ParamList text persistence, plus
 * the XML base they rest on.
 */
public class UtilTest
{
	@Test
	public void loggerReadsTheConfigurationNamedBySystemProperty() throws Exception
	{
		File dir = Files.createTempDirectory("logger").toFile();
		File log = new File(dir, "out.log");
		File config = new File(dir, "logger.xml");
		Files.write(config.toPath(), ("<Loggers><Logger level=\"3\"><File>" + log.getPath()
				+ "</File></Logger></Loggers>").getBytes(StandardCharsets.UTF_8));
		System.setProperty("com.zalberio.logger.inputfile", config.getPath());
		try
		{
			// a fresh copy of the class, so its static initialiser reads the property now
			List<URL> urls = new ArrayList<URL>();
			for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
				urls.add(new File(entry).toURI().toURL());
			ClassLoader fresh = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
			Class<?> logger = Class.forName("com.zalberio.util.Logger", true, fresh);
			Class<?> level = Class.forName("com.zalberio.util.Logger$Level", true, fresh);
			Method logMethod = logger.getMethod("log", String.class, level);
			logMethod.invoke(null, "kept warning", logger.getField("LOG_LEVEL_WARN").get(null));
			logMethod.invoke(null, "dropped info", logger.getField("LOG_LEVEL_INFO").get(null));
		}
		finally
		{
			System.clearProperty("com.zalberio.logger.inputfile");
		}
		String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.contains("WARNING: kept warning"));
		assertFalse(text, text.contains("dropped info"));
		log.delete();
		config.delete();
		dir.delete();
	}

	@Test
	public void paramListTextRoundTrip() throws Exception
	{
		ParamList pl = new ParamList();
		String tricky = "say \"hi\"\\n\tand\r\nbell\u0007 end";
		byte[] bytes = {0, 1, 2, (byte) 0xFF, 10, 'x'};
		pl.put("text", tricky);
		pl.put("bytes", bytes);
		pl.put("count", 42);
		ParamList inner = new ParamList();
		inner.put("k", "v");
		pl.put("inner", inner);

		String saved = pl.toString();
		assertTrue(saved, saved.contains("bytes=\"AAEC/wp4\""));
		ParamList back = new ParamList(saved);
		assertEquals(tricky, back.getString("text"));
		assertArrayEquals(bytes, back.getByteArray("bytes"));
		assertEquals(42, back.getInt("count"));
		assertEquals("v", back.getParamList("inner").getString("k"));
	}

	@Test
	public void paramListReadsSingleQuotedText() throws Exception
	{
		ParamList pl = new ParamList("(name='Main Street', kind=\"road\")");
		assertEquals("Main Street", pl.getString("name"));
		assertEquals("road", pl.getString("kind"));
	}

	@Test
	public void paramListCarriesAnExceptionWithoutMessage() throws Exception
	{
		ParamList pl = new ParamList();
		pl.put(new java.io.EOFException());
		String saved = pl.toString();
		try {
			new ParamList(saved);
			fail("read back " + saved);
		} catch (java.io.EOFException expected) {
			assertEquals(null, expected.getMessage());
		}
	}

	@Test
	public void xmlBaseLoadsEncodingMapAndTrimsOnlyXmlWhitespace() throws Exception
	{
		assertEquals("UTF-8", MIMEToJava.getXmlEncoding());
		assertEquals("ISO8859_1", MIMEToJava.getJavaEncoding("latin1"));
		assertEquals("ISO-8859-1", MIMEToJava.getMimeEncoding("ISO8859_1"));

		String xml = "<a>\r\n\t x y \n<b>\u00a0z\u00a0</b></a>";
		org.jdom.Element root = XMLUtils.createSAXBuilder().build(new StringReader(xml)).getRootElement();
		assertEquals("x y", root.getText());
		assertEquals("\u00a0z\u00a0", root.getChild("b").getText());
	}
}
