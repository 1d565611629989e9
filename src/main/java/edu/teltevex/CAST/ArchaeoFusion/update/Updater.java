/*
 * Brings an installed program up to date from an update server by comparing two manifests that map
 * relative file paths to size and hash. getManifests loads the local manifest (or builds one by
 * hashing the base directory) and fetches the remote one. A triage variant sorts paths into files
 * to remove, add or replace, and the download total is summed from the remote sizes. New and
 * changed files are downloaded into a temporary directory, re-hashed against the remote manifest,
 * copied over the install directory, and obsolete files are deleted. Progress goes to a
 * DownloadPanel through setters, cancellation is polled per chunk, and the update methods always
 * dispose the panel and delete the temporary directory in their finally blocks.
 */
package edu.teltevex.CAST.ArchaeoFusion.update;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class Updater {

    // The setting archaeofusion.updateServer (or ARCHAEOFUSION_UPDATE_SERVER) points the updater at another server.
    String remoteSite = System.getProperty("archaeofusion.updateServer", System.getenv().getOrDefault("ARCHAEOFUSION_UPDATE_SERVER", "http://downloads.example"));
    /**
     * Server-side path placed between remoteSite and a manifest-relative name; both end in "/", so
     * "lib/a.jar" becomes remoteSite + preamble + "lib/a.jar".
     */
    String remotePreamble32Bit = "/AutoPatch/ArchaeoFusionInstall-32bit/ArchaeoFusion/";
    String remotePreamble64Bit = "/AutoPatch/ArchaeoFusionInstall-64bit/ArchaeoFusion/";
    /**
     * Downloads land here first so that a failed, cancelled or mismatched download never touches
     * installed files; cleanUpTemp removes it recursively.
     */
    File temporaryDirectory = new File("./downloadertempdeleteme");
    /**
     * Install root that manifest paths are relative to and that obsolete files are deleted from.
     */
    File baseDirectory = new File(".");
    String remotePreamble;
    /**
     * Both manifests are keyed by path relative to their root; triage compares only keys and
     * FileInfo hash strings.
     */
    HashMap<String, FileInfo> localManifest = new HashMap<String, FileInfo>();
    HashMap<String, FileInfo> remoteManifest = new HashMap<String, FileInfo>();
    /**
     * The three work lists are replaced with fresh lists by every build method, so the last triage
     * run decides their contents.
     */
    ArrayList<String> removeFiles = new ArrayList<String>();
    ArrayList<String> newFiles = new ArrayList<String>();
    ArrayList<String> updateFiles = new ArrayList<String>();
    /**
     * Per-file counters are reset by getFileFromNet; the package counters cover every file in one
     * update run.
     */
    long downloadingFileSize = 0;
    long fileDownloadAmount = 0;
    long allDownloadingFilesSize = 0L;
    long allFilesDownloadAmount = 0L;
    /**
     * The setters below skip forwarding progress while this is null, keeping the counters usable
     * without a UI.
     */
    DownloadPanel downloadPanel = null;

    /**
     * Polled by getFileFromNet after each chunk is written; with no panel, cancellation is
     * impossible.
     */
    public boolean isCanceled() {
        if (downloadPanel != null) {
            return downloadPanel.isCanceled();
        }
        return false;
    }

    public Updater() {
        // Only a version file whose trimmed first line is exactly "64" selects the 64-bit path;
        // "32" or any other text selects 32-bit.
        if ("64".equals(getVersion())) {
            remotePreamble = remotePreamble64Bit;
        } else {
            remotePreamble = remotePreamble32Bit;
        }

        // This local shadows the field; setDownloadPanel stores it, so every new Updater owns its
        // own panel.
        DownloadPanel downloadPanel = new DownloadPanel();
        setDownloadPanel(downloadPanel);
    }

    public void setDownloadPanel(DownloadPanel downloadPanel) {
        this.downloadPanel = downloadPanel;

    }

    public void setDownloadingFileName(String fileName) {
        if (downloadPanel != null) {
            downloadPanel.setFileName(fileName);
        }
    }

    /**
     * Each setter writes the field first and then the panel; getFileFromNet computes the next
     * value from the field, so updates must pass through these setters to keep the panel in step.
     */
    public void setAllDownloadingFilesSize(long allDownloadingFilesSize) {
        this.allDownloadingFilesSize = allDownloadingFilesSize;
        if (downloadPanel != null) {
            downloadPanel.setPackageSize(allDownloadingFilesSize);
        }
    }

    public void setAllFilesDownloadAmount(long allFilesDownloadAmount) {
        this.allFilesDownloadAmount = allFilesDownloadAmount;
        if (downloadPanel != null) {
            downloadPanel.setPackageDownloaded(allFilesDownloadAmount);
        }
    }

    public void setDownloadingFileSize(long downloadingFileSize) {
        this.downloadingFileSize = downloadingFileSize;
        if (downloadPanel != null) {
            downloadPanel.setFileSize(downloadingFileSize);
        }
    }

    public void setFileDownloadAmount(long fileDownloadAmount) {
        this.fileDownloadAmount = fileDownloadAmount;
        if (downloadPanel != null) {
            downloadPanel.setFileDownloaded(fileDownloadAmount);
        }
    }

    /**
     * Meaningful only after a triage has filled the lists; before that all three are empty and
     * this returns false.
     */
    public boolean hasUpdates() {
        if (removeFiles.size() > 0 || newFiles.size() > 0 || updateFiles.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Reads the bitness of the installed build from the version file; defaults to 64 if it cannot be read.
     */
    public String getVersion() {
        // Returned unchanged when the file is missing or reading fails, giving the 64-bit default
        // described above.
        String version = "64";
        BufferedReader versionReader = null;
        try {
            versionReader = new BufferedReader(new FileReader("version"));
            version = versionReader.readLine().trim();
        } catch (FileNotFoundException ex) {
            JOptionPane.showMessageDialog(null, "The version file is missing. Assuming 64 bit.");
            Logger.getLogger(Updater.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Updater.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // If the file could not be opened the reader is still null; the exception close then
            // throws is swallowed by the catch-all.
            try {
                versionReader.close();
            } catch (Exception ex) {
            }
        }
        return version;
    }

    /**
     * The three builds read only the two manifests, so their order does not matter.
     */
    public void triage() {
        buildRemoveFiles();
        buildNewFiles();
        buildUpdateFiles();
    }

    /**
     * Only manifest keys containing at least one include string as a substring are considered, so
     * "ArchaeoFusionLoader.jar" also matches "old/ArchaeoFusionLoader.jar"; an empty list selects
     * nothing.
     */
    public void triageInclude(ArrayList<String> includeList) {
        buildRemoveFilesInclude(includeList);
        buildNewFilesInclude(includeList);
        buildUpdateFilesInclude(includeList);
    }

    /**
     * Keys containing any exclude string as a substring are skipped in all three lists; an empty
     * list behaves like triage.
     */
    public void triageExclude(ArrayList<String> excludeList) {
        buildRemoveFilesExclude(excludeList);
        buildNewFilesExclude(excludeList);
        buildUpdateFilesExclude(excludeList);
    }

    /**
     * New files are remote keys with no local entry, such as a path added on the server.
     */
    public void buildNewFiles() {

        newFiles = new ArrayList<String>();
        for (String key : remoteManifest.keySet()) {
            if (!localManifest.containsKey(key)) {
                newFiles.add(key);
            }
        }
    }

    /**
     * Obsolete files are local keys that the remote manifest no longer lists.
     */
    public void buildRemoveFiles() {

        removeFiles = new ArrayList<String>();
        for (String key : localManifest.keySet()) {
            if (!remoteManifest.containsKey(key)) {
                removeFiles.add(key);
            }
        }
    }

    /**
     * A file needs updating when both manifests list it and the hash strings differ; sizes are not
     * compared, so equal hashes with different sizes count as unchanged.
     */
    public void buildUpdateFiles() {

        updateFiles = new ArrayList<String>();
        for (String key : localManifest.keySet()) {
            if (remoteManifest.containsKey(key)) {
                String remoteFileHash = remoteManifest.get(key).getHashCode();
                String localFileHash = localManifest.get(key).getHashCode();
                if (!(remoteFileHash.equals(localFileHash))) {
                    updateFiles.add(key);
                }
            }
        }
    }

    public void buildNewFilesExclude(ArrayList<String> excludeList) {

        newFiles = new ArrayList<String>();
        // The labelled continue jumps to the next manifest key as soon as one exclude string
        // matches, leaving the key in no list.
        keyIteration:
        for (String key : remoteManifest.keySet()) {
            for (String exludeString : excludeList) {
                if (key.contains(exludeString)) {
                    continue keyIteration;
                }
            }
            if (!localManifest.containsKey(key)) {
                newFiles.add(key);
                // Debug output with the running count of new files.
                System.out.println("adding new file " + key + " " + newFiles.size());
            }
        }
    }

    public void buildRemoveFilesExclude(ArrayList<String> excludeList) {

        removeFiles = new ArrayList<String>();
        keyIteration:
        for (String key : localManifest.keySet()) {
            for (String exludeString : excludeList) {
                if (key.contains(exludeString)) {
                    continue keyIteration;
                }
            }
            if (!remoteManifest.containsKey(key)) {
                removeFiles.add(key);
            }
        }
    }

    public void buildUpdateFilesExclude(ArrayList<String> excludeList) {

        updateFiles = new ArrayList<String>();
        keyIteration:
        for (String key : localManifest.keySet()) {
            for (String exludeString : excludeList) {
                if (key.contains(exludeString)) {
                    continue keyIteration;
                }
            }
            if (remoteManifest.containsKey(key)) {
                String remoteFileHash = remoteManifest.get(key).getHashCode();
                String localFileHash = localManifest.get(key).getHashCode();
                if (!(remoteFileHash.equals(localFileHash))) {
                    updateFiles.add(key);
                }
            }
        }
    }

    public void buildNewFilesInclude(ArrayList<String> includeList) {

        newFiles = new ArrayList<String>();
        for (String key : remoteManifest.keySet()) {
            // The inner loop keeps scanning after a match; inList ends true if any include string
            // is a substring of the key.
            boolean inList = false;
            for (String inludeString : includeList) {
                if (key.contains(inludeString)) {
                    inList = true;
                }
            }
            if (inList) {
                if (!localManifest.containsKey(key)) {
                    newFiles.add(key);
                }
            }
        }
    }

    public void buildRemoveFilesInclude(ArrayList<String> includeList) {

        removeFiles = new ArrayList<String>();
        for (String key : localManifest.keySet()) {
            boolean inList = false;
            for (String exludeString : includeList) {
                if (key.contains(exludeString)) {
                    inList = true;
                }
            }
            if (inList) {
                if (!remoteManifest.containsKey(key)) {
                    removeFiles.add(key);
                }
            }
        }

    }

    public void buildUpdateFilesInclude(ArrayList<String> includeList) {

        updateFiles = new ArrayList<String>();
        for (String key : localManifest.keySet()) {
            boolean inList = false;
            for (String exludeString : includeList) {
                if (key.contains(exludeString)) {
                    inList = true;
                }
            }
            if (inList) {
                if (remoteManifest.containsKey(key)) {
                    String remoteFileHash = remoteManifest.get(key).getHashCode();
                    String localFileHash = localManifest.get(key).getHashCode();
                    if (!(remoteFileHash.equals(localFileHash))) {
                        updateFiles.add(key);
                    }
                }
            }
        }

    }

    /**
     * Probes whether the working directory is writable by deleting any stale "testfile", creating
     * it and deleting it again; any failed step returns false, and a true result leaves no file
     * behind.
     */
    public boolean testWrite() {
        boolean test = true;
        File file = new File("testfile");
        if (file.exists()) {
            file.delete();
            if (file.exists()) {
                return false;
            }
        }
        try {
            file.createNewFile();
        } catch (IOException ex) {
            test = false;
            return test;
        }
        if (file.exists()) {
            test = true;
            file.delete();
            if (file.exists()) {
                test = false;
            }
        } else {
            test = false;
        }
        return test;
    }

    /**
     * Reachability check: fetches online.html from remoteSite and succeeds only if the body starts
     * with exactly "online".
     */
    public boolean testNet() {
        URL url = null;
        try {
            url = new URL(remoteSite + "/online.html");
        } catch (MalformedURLException ex) {
            return false;
        }

        InputStream is = null;
        try {
            is = url.openStream();
            char[] buffer = new char[6];
            int b;
            int counter = 0;

            // The read happens before the counter test, so a seventh byte may be consumed and
            // dropped; a body shorter than six bytes leaves NUL characters in the buffer and the
            // comparison fails.
            while ((b = is.read()) != -1 && counter < 6) {
                // Each byte becomes one char, so only single-byte text can match.
                buffer[counter] = (char) b;
                counter++;
            }
            String onlineString = new String(buffer);
            if ("online".equals(onlineString)) {
                return true;
            } else {
                return false;
            }
        } catch (UnknownHostException ex) {
            System.out.println("UnknownHostException");
            return false;
        } catch (IOException ex) {
            System.out.println("IOException");
            return false;
        } finally {
            try {
                // The stream is still null when openStream failed; that null pointer exception is
                // caught along with close failures.
                is.close();
            } catch (IOException ex) {
            } catch (NullPointerException ex) {
            }
        }

    }

    /**
     * Finds the first space at or after startIndex and steps through the run of spaces; for "ab
     * cd" with start 0 the space at 2 is found, indexes 2, 3 and 4 are tested, and 5 is returned,
     * one past the 'c'. With no space, indexOf gives -1 and charAt throws.
     */
    public int getColumnIndex(String string, int startIndex) {
        int index = string.indexOf(" ", startIndex);
        while (string.charAt(index++) == ' ') {
        }
        return index;
    }

    /**
     * Returns the start of the word before the next space: for "x ab  cd" with start 2, the space
     * at 4 is found, the first loop stops after testing 'b' at 3, the second stops after testing
     * the space at 1, and 0 + 2 gives 2, the 'a'. A word with no space before it drives the index
     * to -1 and charAt throws.
     */
    public int getColumnIndexBackwards(String string, int startIndex) {
        int index = string.indexOf(" ", startIndex);
        while (string.charAt(index--) == ' ') {
        }
        while (string.charAt(index--) != ' ') {
        }
        index = index + 2;
        return index;
    }

    /**
     * Walks the tree depth-first, adding each regular file to the caller's map under its path
     * relative to relativeToDirectory; the same map is returned.
     */
    public HashMap<String, File> getFilesFromDirectory(File directory, File relativeToDirectory, HashMap<String, File> fileList) {
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            for (File file : files) {
                getFilesFromDirectory(file, relativeToDirectory, fileList);
            }
        } else if (directory.isFile()) {
            fileList.put(getRelativePath(relativeToDirectory.getAbsolutePath(), directory.getAbsolutePath()), directory);
        }
        return fileList;
    }

    /**
     * The given name is used only for reading; when that file is missing the fallback hashes
     * baseDirectory instead, and a missing hash algorithm becomes a plain IOException after
     * logging.
     */
    public void readLocalManifest(String manifestFileName) throws IOException {
        try {
            localManifest = ManifestBuilder.getManifestFromFile(new File(manifestFileName));
        } catch (FileNotFoundException ex) {
            try {
                localManifest = ManifestBuilder.createManifest(baseDirectory);
            } catch (NoSuchAlgorithmException ex1) {
                Logger.getLogger(Updater.class.getName()).log(Level.SEVERE, null, ex1);
                throw new IOException();
            }
        }
    }

    public void printNewFilesList() {
        for (String fileName : newFiles) {
            System.out.println(fileName);
        }
    }

    public void printRemoveFilesList() {
        for (String fileName : removeFiles) {
            System.out.println(fileName);
        }
    }

    public void printUpdateFilesList() {
        for (String fileName : updateFiles) {
            System.out.println(fileName);
        }
    }

    public void print(ArrayList<String> list) {
        for (String string : list) {
            System.out.println(string);
        }
    }

    public String getRelativePath(String stripPart, String fullPathName) {
        // the leading directory part is matched literally, not as a pattern
        return ManifestBuilder.getRelativePath(stripPart, fullPathName);
    }

    /**
     * Expects fileName to be a remote manifest key, since its size is taken from there. The URL is
     * plain concatenation with only spaces encoded as %20, and progress counters advance by each
     * chunk.
     */
    public void getFileFromNet(String fileName, File putLocation) throws MalformedURLException, IOException {


        setFileDownloadAmount(0L);
        setDownloadingFileSize(remoteManifest.get(fileName).getFileSize());
        setDownloadingFileName(fileName);
        String fileURL = remoteSite + remotePreamble + fileName;


        File file = new File(putLocation.getAbsolutePath() + File.separator + fileName);
        // Canonical paths resolve "..": with putLocation /opt/af/tmp, "../other.jar" becomes
        // /opt/af/other.jar and is rejected before anything is written; the appended separator
        // also stops a sibling such as /opt/af/tmp2 from passing the prefix test.
        if (!file.getCanonicalPath().startsWith(putLocation.getCanonicalPath() + File.separator)) {
            throw new IOException();
        }
        // The parent directory is everything before the last separator, created so nested paths
        // such as "lib/x/a.jar" can be written.
        File directory = new File(file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf(File.separator)));
        directory.mkdirs();

        URL url = null;
        fileURL = fileURL.replace(" ", "%20");
        url = new URL(fileURL);

        BufferedInputStream is = null;
        BufferedOutputStream os = null;
        try {
            is = new BufferedInputStream(url.openStream());
            os = new BufferedOutputStream(new FileOutputStream(file));
            byte[] buffer = new byte[5000];
            int count = 0;

            while ((count = is.read(buffer, 0, buffer.length)) != -1) {
                setFileDownloadAmount(fileDownloadAmount + count);
                setAllFilesDownloadAmount(allFilesDownloadAmount + count);
                os.write(buffer, 0, count);
                // Cancellation is checked after the chunk is written, so a partial file stays in
                // the temporary directory until cleanUpTemp removes it.
                if (isCanceled()) {
                    throw new IOException();
                }
            }
        } finally {

            // Either stream is null if opening failed; the resulting null pointer exception is
            // caught and logged with the URL or path, while the original IOException keeps
            // propagating.
            try {
                is.close();
            } catch (NullPointerException ex) {
                System.out.println("problem " + fileURL);
                Logger.getLogger(Updater.class.getName()).log(Level.SEVERE, null, ex);
            }
            try {
                os.close();
            } catch (NullPointerException ex) {
                System.out.println("problem " + file.getAbsolutePath());
                Logger.getLogger(Updater.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Changed files are fetched before new ones; both share the package counters, so the panel
     * shows one running total.
     */
    public void getUpdateFiles() throws IOException {
        for (String file : updateFiles) {
            getFileFromNet(file, temporaryDirectory);
        }
    }

    public void getNewFiles() throws IOException {
        for (String file : newFiles) {
            getFileFromNet(file, temporaryDirectory);
        }
    }

    /**
     * Hashes every file present in the temporary directory and compares it with the remote
     * manifest under the same relative key; any mismatch throws, so updateAll never reaches the
     * copy step. No temporary directory means nothing was downloaded, and the method returns.
     */
    public void checkDownloadedFilesForCorectness() throws NoSuchAlgorithmException, IOException {

        if (!temporaryDirectory.exists()) {
            return;
        }
        HashMap<String, FileInfo> hashMap = ManifestBuilder.createManifest(temporaryDirectory);

        String remoteFileHash;
        String localFileHash;
        for (String key : hashMap.keySet()) {
            remoteFileHash = remoteManifest.get(key).getHashCode();
            localFileHash = hashMap.get(key).getHashCode();
            if (remoteFileHash == null) {
                throw new IOException();
            }
            if (!(remoteFileHash.equals(localFileHash))) {
                System.err.println(key + " remoteFileHash " + remoteFileHash);
                System.err.println(key + " hashMap " + localFileHash);
                throw new IOException();
            }
        }
    }

    /**
     * Creates the destination's parent directories and overwrites any existing file, copying in
     * 10000-byte chunks; null streams left by a failed open are caught when closing.
     */
    public void copyFile(File fromFile, File toFile) throws FileNotFoundException, IOException {

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(fromFile);

            toFile.getParentFile().mkdirs();
            outputStream = new FileOutputStream(toFile);

            byte[] buffer = new byte[10000];
            int count = -1;
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
        } finally {
            try {
                outputStream.close();
            } catch (NullPointerException ex) {
                Logger.getLogger(Updater.class.getName()).log(Level.SEVERE, null, ex);
            }
            try {
                inputStream.close();
            } catch (NullPointerException ex) {
                Logger.getLogger(Updater.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Recurses into directories and copies each file to the same relative path under toDirectory,
     * so the temporary tree is replayed onto the install tree.
     */
    public void copyFiles(File from, File relativeFromDirectory, File toDirectory) throws IOException {

        if (from.isDirectory()) {
            File[] files = from.listFiles();
            for (File file : files) {
                copyFiles(file, relativeFromDirectory, toDirectory);
            }
        } else {
            String relativePath = getRelativePath(relativeFromDirectory.getAbsolutePath(), from.getAbsolutePath());
            copyFile(from, new File(toDirectory.getAbsolutePath() + File.separator + relativePath));
        }
    }

    public void copyDirectory(File fromDirectory, File toDirectory) throws IOException {
        // A missing source means nothing was downloaded, so there is nothing to copy; a source or
        // destination that is not a directory throws.
        if (!fromDirectory.exists()) {
            return;
        }
        if (!fromDirectory.isDirectory()) {
            throw new IOException();
        }
        if (!toDirectory.isDirectory()) {
            throw new IOException();
        }
        copyFiles(fromDirectory, fromDirectory, toDirectory);
    }

    public void copyTemporaryFilesToFinalLocation() throws IOException {

        // Copies into the working directory ".", the same path that baseDirectory holds.
        copyDirectory(temporaryDirectory, new File("."));
    }

    /**
     * Runs last in the update methods, after verification and copying, so files are deleted only
     * once the download has succeeded; a path that cannot be deleted stays in place without an
     * error.
     */
    public void removeObsoleteFiles() {
        for (String fileName : removeFiles) {
            System.out.println("deleteing " + fileName);
            new File(baseDirectory + File.separator + fileName).delete();
        }
    }

    /**
     * Children are deleted before their directory because File.delete fails on a non-empty
     * directory.
     */
    public void deleteDirectory(File directory) {
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            for (File file : files) {
                deleteDirectory(file);
            }
        }
        directory.delete();
    }

    public void cleanUpTemp() {

        deleteDirectory(temporaryDirectory);
    }

    /**
     * Writes a fresh manifest for the base directory; failures are only logged.
     */
    public void createManifest() {

        try {
            ManifestBuilder.createManifestFile(baseDirectory);
        } catch (NoSuchAlgorithmException ex) {
            Logger.getLogger(Updater.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Updater.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void print(HashMap<String, FileInfo> manifest) {

        for (String file : manifest.keySet()) {
            FileInfo info = manifest.get(file);
            System.out.println(file + "::: " + info.getFileName() + " " + info.getFileSize() + " " + info.getHashCode());

        }
    }

    public void printLists() {
        System.out.println("new file list");
        printNewFilesList();
        System.out.println();
        System.out.println("remove file list");
        printRemoveFilesList();
        System.out.println();
        System.out.println("update file list");
        printUpdateFilesList();
    }

    /**
     * Hashes the file with SHA-256, resolving its name against the working directory, and stores
     * it under the given relative name with its absolute path and current length.
     */
    public void addManifestEntryForFile(HashMap<String, FileInfo> manifest, String relativeFileName) throws NoSuchAlgorithmException, IOException {

        File file = new File(relativeFileName);
        String fileHash = ManifestBuilder.getFileHash(file, "SHA-256");
        manifest.put(relativeFileName, new FileInfo(file.getAbsolutePath(), file.length(), fileHash));
    }

    public void getManifests() throws IOException, NoSuchAlgorithmException {

        // The Manifest file itself is then added as a local entry, so its hash takes part in
        // triage like any other file.
        readLocalManifest(baseDirectory.getAbsolutePath() + File.separator + "Manifest");
        if (new File(baseDirectory.getAbsolutePath() + File.separator + "Manifest").exists()) {
            addManifestEntryForFile(localManifest, "Manifest");
        }
        // The remote map is fetched first, then ManifestBuilder.addManifestFromNet is applied to
        // it with the ManifestHash URL.
        remoteManifest = ManifestBuilder.getManifestFromNet(remoteSite + remotePreamble + "Manifest");
        ManifestBuilder.addManifestFromNet(remoteManifest, remoteSite + remotePreamble + "ManifestHash");
    }

    /**
     * Order matters: triage needs both manifests, and the size total looks up every listed file in
     * remoteManifest.
     */
    public void populateFileLists() throws NoSuchAlgorithmException, IOException {
        getManifests();
        triage();
        calculateAllDownloadingFilesSize();
    }

    public void populateFileListsExclude(ArrayList<String> excludeList) throws NoSuchAlgorithmException, IOException {
        getManifests();
        triageExclude(excludeList);
        calculateAllDownloadingFilesSize();
    }

    public void populateFileListsInclude(ArrayList<String> includeList) throws NoSuchAlgorithmException, IOException {
        getManifests();
        triageInclude(includeList);
        calculateAllDownloadingFilesSize();
    }

    /**
     * Sums remote sizes of new and changed files; files of 100, 200 and 50 bytes give 350, and
     * obsolete files add nothing. The setter then passes the total to the panel.
     */
    public void calculateAllDownloadingFilesSize() {
        allDownloadingFilesSize = 0L;
        for (String file : newFiles) {
            allDownloadingFilesSize += remoteManifest.get(file).getFileSize();
        }
        for (String file : updateFiles) {
            allDownloadingFilesSize += remoteManifest.get(file).getFileSize();
        }
        setAllDownloadingFilesSize(allDownloadingFilesSize);
    }

    /**
     * Full update: reset progress, fetch and triage, download while the panel is visible, verify,
     * copy, then delete obsolete files. Any exception makes it return false, and the finally block
     * disposes the panel and removes the temporary directory either way.
     */
    public boolean updateAll() {
        setAllFilesDownloadAmount(0L);
        boolean success = true;
        try {
            populateFileLists();
            if (hasUpdates()) {
                downloadPanel.setVisible(true);
                getUpdateFiles();
                getNewFiles();
                downloadPanel.setVisible(false);
                checkDownloadedFilesForCorectness();
                copyTemporaryFilesToFinalLocation();
                removeObsoleteFiles();
            }
        } catch (NoSuchAlgorithmException ex) {
            success = false;
            Logger.getLogger(Updater.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            success = false;
            ex.printStackTrace();
            Logger.getLogger(Updater.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            downloadPanel.dispose();
            cleanUpTemp();
        }
        return success;
    }

    public boolean updateLoader() {
        // Counters are reset directly rather than through the setters, so the panel is not told of
        // the reset.
        allDownloadingFilesSize = 0L;
        allFilesDownloadAmount = 0L;
        boolean success = true;
        try {

            ArrayList<String> includeList = new ArrayList<String>();
            includeList.add("ArchaeoFusionLoader.jar");
            populateFileListsInclude(includeList);
            if (hasUpdates()) {
                // Only the loader jar is considered here; the panel stays visible through
                // verification and copying until the finally block disposes it.
                downloadPanel.setVisible(true);
                getUpdateFiles();
                getNewFiles();
                checkDownloadedFilesForCorectness();
                copyTemporaryFilesToFinalLocation();
                removeObsoleteFiles();
            }
        } catch (NoSuchAlgorithmException ex) {
            success = false;
            Logger.getLogger(Updater.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            success = false;
            ex.printStackTrace();
            Logger.getLogger(Updater.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            downloadPanel.dispose();
            cleanUpTemp();

        }
        return success;
    }

    public boolean updateEverythingExceptLoader() {
        allDownloadingFilesSize = 0L;
        allFilesDownloadAmount = 0L;
        boolean success = true;
        try {
            ArrayList<String> excludeList = new ArrayList<String>();
            // Substring matches, so any path containing these names is neither downloaded nor
            // deleted.
            excludeList.add("ArchaeoFusionLoader.jar");
            excludeList.add("Thumbs.db");
            excludeList.add("license.txt");
            populateFileListsExclude(excludeList);
            if (hasUpdates()) {
                downloadPanel.setVisible(true);
                getUpdateFiles();
                getNewFiles();
                downloadPanel.setVisible(false);
                checkDownloadedFilesForCorectness();
                copyTemporaryFilesToFinalLocation();
                removeObsoleteFiles();
            }
        } catch (NoSuchAlgorithmException ex) {
            success = false;
            Logger.getLogger(Updater.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            success = false;
            ex.printStackTrace();
            Logger.getLogger(Updater.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            downloadPanel.dispose();
            cleanUpTemp();
        }
        return success;
    }

    /**
     * Dry run: fetches both manifests, triages and prints the three lists without downloading or
     * changing anything.
     */
    public static void main(String[] args) throws IOException, NoSuchAlgorithmException {

        Updater updater = new Updater();
        updater.populateFileLists();
        updater.printLists();

        System.out.println("update?=" + updater.hasUpdates());
    }
}
