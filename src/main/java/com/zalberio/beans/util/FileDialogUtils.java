package com.zalberio.beans.util;

import java.awt.Component;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

final public class FileDialogUtils {

	private static final ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");
	private static final String cantOpenTitle = bundle.getString("Cant_Open");
	private static final String fileExistsTitle = bundle.getString("File_Exists");
	private static final String fileAlreadyExistsMessage = bundle.getString("file_already_exists");

	//
	// Return a Java string representing the selected file's path, or "null"
	// if no file is selected or the dialog is cancelled. Also returns null,
	// after issuing a warning dialog, if the file has none of the allowed extensions.
	// Assumes a "JFileChooser" object.
	//
	// component		=	Component which is the parent of this dialog
	// fileChooser		=	existing file dialog, else null
	// directoryPath	=	path to start looking. If null, OS will look at own last directory location
	// dialogTitle		=	Title which appears in File Dialog
	// errorMessage	=	Message which appears if have an error
	// fileFilter		=	Filter to apply in displaying files
	// allowedExtensions	=	array of valid file extensions
	//
	public static String getFileToOpenFromUser(Component component, JFileChooser fileChooser,
		String directoryPath, String dialogTitle, String errorMessage, ExtensionFileFilter fileFilter,
		String allowedExtensions[]) {
			//
			if (fileChooser == null) {
				if (directoryPath == null) {
					fileChooser = new JFileChooser();
				} else {
					fileChooser = new JFileChooser(new File(directoryPath));
				}
			} else {
				// A reused chooser keeps its last directory unless a new path is given.
				if (directoryPath != null)
					fileChooser.setCurrentDirectory(new File(directoryPath));
			}
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fileChooser.setDialogTitle(dialogTitle);
			fileChooser.setFileFilter(fileFilter);
			//
			File selectedFile;
			String absoluteFilename = "";
			//
			int returnValue = fileChooser.showOpenDialog(component);
			selectedFile = fileChooser.getSelectedFile();
			// A cancel or a closed dialog yields null here, the same as no selection.
			if (selectedFile != null && returnValue == JFileChooser.APPROVE_OPTION) {
				absoluteFilename = selectedFile.getPath();
				String nameOfOpenedFile = selectedFile.getName();
				//
				String extensionOfOpenedFile = nameOfOpenedFile.substring(Math.max(nameOfOpenedFile.length()
					- 4, 0)).toLowerCase();
				//
				int length = allowedExtensions.length;
				// Lowercased copies keep the caller's array unchanged while matching
				// case-insensitively.
				String local_allowedExtensions[] = new String[length];
				boolean matchFound = false;
				for (int i = 0; i < length; i++) {
					local_allowedExtensions[i] = allowedExtensions[i].toLowerCase();
					if (!local_allowedExtensions[i].startsWith(".")) {
						// A caller may pass "tab" or ".tab"; both are normalized to ".tab" before
						// comparing.
						local_allowedExtensions[i] = new String(".").concat(local_allowedExtensions[i]);
					}
					if (extensionOfOpenedFile.equals(local_allowedExtensions[i])) {
						matchFound = true;
						break;
					}
				}
				if (!matchFound) {
					// The warning is parented to the chooser so it appears over the dialog the
					// user just used.
					JOptionPane.showMessageDialog(fileChooser, errorMessage, cantOpenTitle,
						JOptionPane.WARNING_MESSAGE);
					return null;
				}
			} else {
				return null;
			}
			return absoluteFilename;
	}

	//
	// Return a Java string representing the selected file's path, or "null"
	// if no file is selected. Assumes a "JFileChooser" object.
	//
	// component		=	Component which is the parent of this dialog
	//	fileChooser		=	existing file dialog, else null
	//	directoryPath	=	path to start looking. If null, OS will look at own last directory location
	//	dialogTitle		=	Title which appears in File Dialog
	//	fileFilter		=	Filter to apply in displaying files
	//	fileExtension	=	extension appended to the path if it does not end with it
	//
	public static String getFileToSaveFromUser(Component component, JFileChooser fileChooser,
		String directoryPath, String dialogTitle, ExtensionFileFilter fileFilter, String fileExtension) {
		String absoluteFilename = "";
		if (fileChooser == null) {
			// no file dialog: if incoming string null, then pass no file path
			if (directoryPath == null)
				fileChooser = new JFileChooser();
			else
				fileChooser = new JFileChooser(new File(directoryPath));
		} else {
			if (directoryPath != null)
				fileChooser.setCurrentDirectory(new File(directoryPath));
		}
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setDialogTitle(dialogTitle);
		fileChooser.setFileFilter(fileFilter);
		int returnValue;
		File selectedFile = null;
		// Loops until the user gives a file that does not exist, confirms the overwrite, or
		// cancels.
		while (true) {
			returnValue = fileChooser.showSaveDialog(component);
			selectedFile = fileChooser.getSelectedFile();
			if (selectedFile == null || returnValue != JFileChooser.APPROVE_OPTION) {
				return null;
			}
			absoluteFilename = selectedFile.getPath();
			//
			String nameOfSavedFile = selectedFile.getName();
			// Only the last four characters are checked, so "plan.TAB" with extension "tab" keeps
			// its name, while "plan" becomes "plan.tab".
			String extensionOfSavedFile = nameOfSavedFile.substring(Math.max(nameOfSavedFile.length()
				- 4, 0)).toLowerCase();
			String local_allowedExtension = fileExtension.toLowerCase();
			if (!local_allowedExtension.startsWith("."))
				local_allowedExtension = new String(".").concat(local_allowedExtension);
			if (!extensionOfSavedFile.equals(local_allowedExtension)) {
				// The extension is appended without removing any other one, so "a.txt" becomes
				// "a.txt.tab".
				absoluteFilename = absoluteFilename.concat(local_allowedExtension);
			}
			File newFile = new File(absoluteFilename);
			// The existence check uses the name with the extension added, which is the name that
			// is returned.
			if (newFile.exists()) {
				int answer = JOptionPane.showConfirmDialog(component, fileAlreadyExistsMessage,
					fileExistsTitle, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				// only an explicit "No" asks for another file
				if (answer != JOptionPane.NO_OPTION) {
					break;
				}
			} else {
				break;
			}
		}
		//
		return absoluteFilename;
	}

	/**
	 * Returns the filename with its three-letter extension replaced by the given extension,
	 * or with the given extension appended if it has none.
	 */
	public static String ensureFileExtension(String filename, String defaultExtension) {
		// A null input is returned unchanged rather than raising an error.
		if (filename == null || defaultExtension == null)
			return filename;
		//
		String dottedExtension;
		if (!defaultExtension.startsWith(".")) {
			dottedExtension = new String(".").concat(defaultExtension);
		} else
			dottedExtension = defaultExtension;
		//
		String returnedFileName;
		int length = filename.length();
		// Only a dot exactly four characters from the end counts as an extension; "a.tab" becomes
		// "a" plus the default, while "a.jpeg" gets the default appended.
		if (length >= 4 && filename.substring(length - 4).startsWith("."))
			returnedFileName = new StringBuffer().append(filename.substring(0, length - 4)).append(
				dottedExtension).toString();
		else
			returnedFileName = new StringBuffer().append(filename).append(dottedExtension).toString();
		return returnedFileName;
	}
}
