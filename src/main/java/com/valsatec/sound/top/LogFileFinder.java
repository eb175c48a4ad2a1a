package com.valsatec.sound.top;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Class to find out the log file directory with write access
 */
public class LogFileFinder {
    /**
     * Retrieve a valid log file directory
     * @param defaultDirectory - the default directory that might not be writable
     * @param fileName - the file name to output
     * @return the directory to write the log file to
     */
	public static String getLogFile(String defaultDirectory, String fileName) {
		// Returns the default when it is writable or when the user cancels; otherwise keeps asking
		// until a writable directory is picked.
		String result = defaultDirectory;
		boolean isDone = false;
		
		if (canWrite (result, fileName)) {
			return defaultDirectory;
		}
		
		while (!isDone) {
  		    JFileChooser fc = new JFileChooser();
  		    fc.setFileSelectionMode (JFileChooser.DIRECTORIES_ONLY);
  		    fc.setApproveButtonText ("OK");
	    	fc.setDialogTitle ("Chord Chooser - pick a log file directory" );
			// Exit if they hit cancel
			if (fc.showOpenDialog(null) == JFileChooser.CANCEL_OPTION) 
	    	{
	    		// Cancel falls back to the default directory even though it failed the write test.
	    		return defaultDirectory;
	    	}
	    		
	    	// Return if they picked a directory with write access, else try again
	    	File file = fc.getSelectedFile();
	    	if (canWrite(file.getAbsolutePath(), fileName)) {
	    		return file.getAbsolutePath();
	    	}
	    	else {
	    		// insert a message to alert user they don't have file access
	    		JOptionPane.showMessageDialog(null, "You don't have write access to " + file.getAbsolutePath() + 
	    				"\n Please choose another directory." );
	    	}
		}
		
		return result;
	}

	/**
	 * Check if can write to the file
	 * @param directory - the full directory
	 * @param fileName - the file name just of the file
	 * @return true if can write
	 */
	private static boolean canWrite(String directory, String fileName) {
		boolean result = false;
		File dir = new File(directory);
		// The probe has a side effect: an absent file is created empty and left in place.
		File testFile = new File(directory + File.separator + fileName);
		
		// A missing directory is never created here.
		if (!dir.exists()) {
			return result;
		}
		
		if (testFile.exists()) {
			result = testFile.canWrite();
		}
		else {
			try {
				result = testFile.createNewFile();
			}
			catch (Exception e) {
				result = false;
			}
		}
		
		return result;
	}
}
