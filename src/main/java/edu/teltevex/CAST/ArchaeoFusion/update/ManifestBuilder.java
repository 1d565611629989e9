package edu.teltevex.CAST.ArchaeoFusion.update;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * <p>
 * Builds the manifest file and the ManifestHash file for the overall archaeofusion
 * application.
 * </p>
 * 
 * A manifest file is composed of lines that look like this:
 * 
 * <pre>
 * blah.exe length SHA-256
 * blahblah.mp3 length SHA-256
 * hmm.html length SHA-256
 * </pre>
 * 
 * The format is that each field is separated by a single space. The file name
 * is relative to the root directory of the manifest. The length is the number
 * of bytes of the file. The SHA-256 is the hash code, in hexadecimal, with
 * characters.
 * 
 * <p>
 * There are two concepts here: a manifest and a manifest hash file. The
 * manifest file holds all of the ArchaeoFusion file messages. The manifest hash
 * only holds information regarding the manifest file, much like the
 * FileInfo structure.
 * 
 * The hashes will be calculated once, so when updates are created only one
 * manifest file needs to be downloaded.
 * </p>
 * 
 * <p>
 * A manifest hash file will look like:
 * 
 * <pre>
 * Manifest length SHA-256
 * </pre>
 * 
 * This follows the same format as the manifest as its parent file.
 * </p>
 * 
 */
public class ManifestBuilder
{
	/**
	 * Finds all of the files located not including and below the given directory.
	 * This can be used to find files for a manifest.
	 * 
	 * @param directory
	 *          - File to find all children of
	 * @param relativeToDirectory
	 *          - Directory the keys are made relative to
	 * @param fileList
	 *          - Map the found files are added to
	 * @return - Map of all of the children of the file relative to the file. The
	 *         key is the file name, the value is the File object
	 */
	public static HashMap<String, File> getFilesFromDirectory(
		File directory, File relativeToDirectory,
		HashMap<String, File> fileList)
	{
		// This is the recursion call
		if (directory.isDirectory())
			for (File f : directory.listFiles())
				getFilesFromDirectory(f, relativeToDirectory, fileList);
		// This is the base of the recursion
		else if (directory.isFile())
		{
			// Keys are relative paths; a File that is neither a directory nor a normal file is
			// skipped.
			fileList.put(getRelativePath(relativeToDirectory.getAbsolutePath(),
				directory.getAbsolutePath()), directory);
		}
		return fileList;
	}

	/**
	 * This will return the hash of the given file as a String in a hexadecimal.
	 * This will display trailing zeros.
	 * 
	 * @param f
	 *          - File to get hash of
	 * @param hashType
	 *          - Type to get the hash of -- example: SHA-256
	 * @return - A String representing the hash of the type specified in
	 *         hexadecimal format
	 */
	public static String getFileHash(File f, String hashType)
		throws NoSuchAlgorithmException, IOException
	{
		MessageDigest md = MessageDigest.getInstance(hashType);
		md.reset();
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(f);
			byte[] buffer = new byte[10000];
			int numRead = 0;
			while ((numRead = fis.read(buffer)) != -1)
			{
				md.update(buffer, 0, numRead);

			}
		}
		finally
		{
			try
			{
				// A failed open leaves fis null, so close throws NullPointerException, which is
				// swallowed; an IOException from close still propagates.
				fis.close();
			}
			catch (NullPointerException npe)
			{
				// The stream was never opened, so there is nothing to close
			}
		}
		byte[] mdbytes = md.digest();

		// Each byte gives two uppercase hex digits, so SHA-256 yields 64 characters.
		return toHexString(mdbytes);
	}

	/**
	 * This returns a relative path of a directory.
	 * 
	 * @param fullPathWildCard
	 *          - Basically the parent path, used as a regular expression
	 * @param fullPathName
	 * @return
	 */
	public static String getRelativePath(String fullPathWildCard,
		String fullPathName)
	{
		// The parent path and a trailing separator are quoted for the regular expression, which
		// also strips the separator before the relative part.
		fullPathWildCard = Pattern.quote(fullPathWildCard + File.separator);
		return fullPathName.replaceFirst(fullPathWildCard, "");
	}

	/**
	 * Converts a byte array into a hexidecimal string. The string will have
	 * leading zeros.
	 * 
	 * @param bytes
	 *          - Array to construct string for
	 * @return - Hexidecimal output of bytes
	 */
	public static String toHexString(byte[] bytes)
	{
		String toReturn = new String();
		for (byte b : bytes)
			toReturn += toHexString(b);
		return toReturn;
	}

	public static String toHexString(byte b)
	{
		// Works on any number of bits that is a multiple of 4
		int bits = 8;
		String str = "";
		for (int i = bits - 4;i >= 0;i -= 4)
		{
			// Check out the four bits
			int chunk = b >> i & 0x0F;
			// Adding 55 maps 10..15 to 'A'..'F'; adding 48 maps 0..9 to '0'..'9'.
			if (chunk > 9) chunk += (55); // 65 - 10 = 55
			else chunk += (48); // 48 is 0, 57 is 9
			char ch = (char)chunk;
			str += ch;
		}
		return str;
	}

	/**
	 * This will retrieve a manifest file (just the manifest file not the
	 * manifesthash file) from the internet and add its entries to the given
	 * map.
	 * 
	 * @param manifestHash
	 *          - This is where the information from the remote manifest will be
	 *          dumped. Existing entries with the same key are replaced.
	 * @param manifestHashURLString
	 *          - This is the URL to find the remote manifest
	 * @throws IOException
	 *           - Threw if the file from the Internet cannot be found
	 */
	public static void addManifestFromNet(
		HashMap<String, FileInfo> manifestHash,
		String manifestHashURLString) throws IOException
	{
		HashMap<String, FileInfo> temp = getManifestFromNet(
			manifestHashURLString);
		for (String relativeFileName : temp.keySet())
		{
			FileInfo fileInfo = temp.get(relativeFileName);
			// Entries from the remote manifest replace local entries with the same relative name.
			manifestHash.put(relativeFileName, fileInfo);
		}
	}

	/**
	 * This returns a manifest from a given file.
	 * 
	 * @param manifestFile
	 *          - File to get manifest from, this should primarily be called on a
	 *          manifest file.
	 * @return - HashMap containing all of the files from the manifest. The key is
	 *         the the relative filename, the value is a filename, length, and
	 *         hash.
	 */
	public static HashMap<String, FileInfo> getManifestFromFile(
		File manifestFile) throws FileNotFoundException,
		IOException
	{
		BufferedReader reader = 
			new BufferedReader(
				new FileReader(manifestFile));
		return getManifestFromBufferedReader(reader, manifestFile.getParent());
	}

	/**
	 * Returns a manifest which is read from the BufferedReader.
	 * 
	 * @param manifestReader
	 *          - BufferedReader to read, This will combine the manifestLocation
	 *          and the relativeFileName of each file encountered.
	 * @param manifestLocation
	 *          - This should be the base location of the files on the computer.
	 *          To get the absolute location, it will append this string and a
	 *          File.separator string and the relative file name. This allows for
	 *          the manifest file to be in a different location as the
	 *          files/actual manifest file.
	 * @return - HashMap containing the contents of the BufferedReader file..
	 * @throws IOException
	 */
	private static HashMap<String,FileInfo> getManifestFromBufferedReader(
		BufferedReader manifestReader, String manifestLocation)
		throws IOException
	{
		HashMap<String,FileInfo> hashMap = new HashMap<String,FileInfo>();
		String line = null;
		while ((line = manifestReader.readLine()) != null)
		{
			// Fields are split from the right, so file names may contain spaces but the length and
			// hash may not. A line with fewer than two spaces throws
			// StringIndexOutOfBoundsException.
			int findLengthSeparator = line.lastIndexOf(' ');
			int findHashSeparator = line.lastIndexOf(' ',
				findLengthSeparator - 1);
			String relativeFileName = line.substring(0,
				findHashSeparator);
			// Any ".." segment aborts the whole read, and the reader is closed before the throw.
			if (leavesBaseDirectory(relativeFileName))
			{
				manifestReader.close();
				throw new IOException("Manifest entry outside of base directory: "
					+ relativeFileName);
			}
			// A non-numeric length throws NumberFormatException without closing the reader.
			long length = Long.parseLong(line.substring(
				findHashSeparator + 1,findLengthSeparator));
			String hash = line.substring(findLengthSeparator + 1);
			// manifestLocation is joined with File.separator even when it is a URL base, so on
			// Windows the result mixes slashes.
			String absoluteFileName = manifestLocation + File.separator + 
				relativeFileName;
			hashMap.put(relativeFileName,
				new FileInfo(
					absoluteFileName,
					length,hash));
		}
		try
		{
			manifestReader.close();
		}
		catch (NullPointerException ex)
		{
			Logger.getLogger(ManifestBuilder.class.getName()).
				log(Level.SEVERE,null,ex);
		}
		return hashMap;
	}

	/**
	 * Tells whether a relative file name from a manifest refers to a parent
	 * directory in any of its path segments.
	 * 
	 * @param relativeFileName
	 *          - Relative file name to examine
	 * @return - true if any segment of the name is ".."
	 */
	private static boolean leavesBaseDirectory(String relativeFileName)
	{
		// Both slash and backslash count as separators, whichever platform wrote the manifest.
		for (String part : relativeFileName.split("[\\\\/]"))
			if (part.equals("..")) return true;
		return false;
	}

	/**
	 * This will retrieve a manifest file (just the manifest file not the
	 * manifesthash file) from the internet
	 * 
	 * @param manifestURLString
	 *          - The location of manifest file URL to be read
	 * @return - HashMap from the manifest file that was read
	 */
	public static HashMap<String,FileInfo> getManifestFromNet(
		String manifestURLString) throws IOException
	{
		/* Make the input string and put the manifest file in it */
		// Retrieve the url input stream
		StringBuilder stringBuilder = new StringBuilder();
		BufferedInputStream in = null;
		try
		{
			URL url = new URL(manifestURLString);
			in = new BufferedInputStream(url.openStream());
			byte[] buffer = new byte[1000];
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			int numberRead = 0;
			while ((numberRead = in.read(buffer,0,buffer.length)) != -1)
			{
				// The bytes are collected first and decoded together with the default charset.
				bytes.write(buffer,0,numberRead);
			}
			stringBuilder.append(new String(bytes.toByteArray()));
		}
		finally
		{
			try
			{
				in.close();
			}
			catch (NullPointerException ex)
			{
				Logger.getLogger(ManifestBuilder.class.getName()).
					log(Level.SEVERE,null,ex);
			}
		}
		/* Finished reading input stream */
		// Use the other function to set filename to absolute filename
		int index = manifestURLString
			.indexOf("Manifest"); // just need "Manifest" and not "ManifestHash"
		String urlBase = manifestURLString.substring(0,index); // URL location
		BufferedReader reader = 
			new BufferedReader(
				new StringReader(stringBuilder.toString()));
		return getManifestFromBufferedReader(reader,urlBase);
	}

	/**
	 * This will create BOTH a manifest file and a manifest hash file.
	 * 
	 * @param rootDir
	 *          - Base directory where the files shall be ROOTED, will include all
	 *          subfiles and folders in the manifest (will create relative paths)
	 */
	public static void createManifestFiles(File rootDir)
		throws NoSuchAlgorithmException,IOException
	{
		// The manifest must be fully written and closed before it is hashed.
		createManifestFile(rootDir);
		File manifestFile = new File(rootDir.getAbsolutePath()
			+ File.separator
			+ "Manifest");
		String manifestHash = getFileHash(manifestFile,
			"SHA-256");
		FileWriter fw = new FileWriter(
			rootDir.getAbsoluteFile() + File.separator + "ManifestHash");
		// The hash file has no line ending, unlike manifest lines, which end in CRLF.
		fw.write("Manifest " + manifestFile.length() + " " + manifestHash);
		fw.close();
	}

	public static void createManifestFile(File rootDir)
		throws NoSuchAlgorithmException,IOException
	{
		File manifestFile;
		File manifestHashFile;
		manifestFile = new File(rootDir.getAbsolutePath() + File.separator
			+ "Manifest");
		// Old Manifest and ManifestHash are deleted first so neither gets listed in the new
		// manifest; the new Manifest is created after the file scan.
		if ((manifestFile).exists()) manifestFile.delete();
		manifestHashFile = new File(rootDir.getAbsolutePath()
			+ File.separator
			+ "ManifestHash");
		if ((manifestHashFile).exists()) manifestHashFile.delete();
		HashMap<String, File> fileList = getFilesFromDirectory(rootDir,
			rootDir,new HashMap<String,File>());
		FileWriter fw = new FileWriter(
			rootDir.getAbsoluteFile() + File.separator + "Manifest");
		// HashMap order is unspecified, so line order in the manifest can differ between runs.
		for (String relativeFileName : fileList.keySet())
		{
			File f = fileList.get(relativeFileName);
			long length = f.length();
			String hash = getFileHash(f,"SHA-256");
			fw.append(relativeFileName + " " + length + " " + hash + "\r\n");
		}
		fw.close();
	}
	
	/**
	 * This function is similar to {@link #getManifestFromFile(File)} but does not
	 * rely on a manifest file be present, this does not require any files to be
	 * written into the directory. This simply makes an "in memory" manifest as a
	 * hash of the directory.
	 *
	 * @param rootDir
	 *          - Base directory of all files to be specified relative to.
	 */
	public static HashMap<String,FileInfo> createManifest(File rootDir)
		throws NoSuchAlgorithmException,IOException
	{
		HashMap<String, File> fileList = getFilesFromDirectory(rootDir,rootDir,
			new HashMap<String,File>());

		// Nothing is written to disk; an existing Manifest or ManifestHash in the directory is
		// included like any other file.
		HashMap<String,FileInfo> hashMap = new HashMap<String,FileInfo>();
		for (String relativeFileName : fileList.keySet())
		{
			File f = fileList.get(relativeFileName);
			String hash;
			hash = getFileHash(f,"SHA-256");
			hashMap.put(relativeFileName,new FileInfo(f.getAbsolutePath(),
				f.length(),hash));
		}
		return hashMap;
	}

	public static void main(String[] args)
	throws NoSuchAlgorithmException,IOException
	{
		System.out.println("Z:\\SoftwareDevelopment\\java\\ArchaeoFusionProject\\deploy\\ArchaeoFusionInstall-32bit\\ArchaeoFusion");
		createManifestFile(new File("Z:\\SoftwareDevelopment\\java\\ArchaeoFusionProject\\deploy\\ArchaeoFusionInstall-32bit\\ArchaeoFusion"));
		System.out.println("Z:\\SoftwareDevelopment\\java\\ArchaeoFusionProject\\deploy\\ArchaeoFusionInstall-64bit\\ArchaeoFusion");
		createManifestFile(new File("Z:\\SoftwareDevelopment\\java\\ArchaeoFusionProject\\deploy\\ArchaeoFusionInstall-64bit\\ArchaeoFusion"));
		System.out.println("Z:\\SoftwareDevelopment\\java\\ArchaeoFusionProject\\ArchaeoFusion\\working32");
		createManifestFile(new File("Z:\\SoftwareDevelopment\\java\\ArchaeoFusionProject\\ArchaeoFusion\\working32"));
		System.out.println("Z:\\SoftwareDevelopment\\java\\ArchaeoFusionProject\\ArchaeoFusion\\working64");
		createManifestFile(new File("Z:\\SoftwareDevelopment\\java\\ArchaeoFusionProject\\ArchaeoFusion\\working64"));
	}

}
