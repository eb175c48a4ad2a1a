package com.valsatec.sound.top;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

/**
 * New Main entry point to start up the current code to boost to memory
 */
public class MemoryBoostMain {

	/**
	 * Reassigned by the constructor to the directory returned by LogFileFinder.
	 */
	private static  String FILE_PATH 	= "c:/";  // default log directory
	private static final String logFileName = "ChordChooserExecution.log"; 
	private volatile boolean done = false;
	private Process process = null;
	private PrintWriter writer = null;
	private File logFile = null;
	
	// Keep log file size limited to 5M
	private static final long LOG_FILE_SIZE_LIMIT = 5242880;
	
	/**
	 * Launches Main in a child JVM with a 64 MB initial and 384 MB maximum heap, logs its output,
	 * and blocks until that JVM exits.
	 */
	public MemoryBoostMain(String classPath) {

		// Options for running 
		String javaCommand = "java";
		String classPathOption = "-cp";
		String initialHeap = "-Xms64M";
		String maxHeap = "-Xmx384M";
		String mainClass = "com.valsatec.sound.top.Main";
		
		FILE_PATH = LogFileFinder.getLogFile (FILE_PATH, logFileName);
		logFile = new File (FILE_PATH + File.separator + logFileName);
		
		try {
	       // This launcher's own classpath is passed on unchanged, so Main must be found on it.
	       ProcessBuilder processBuilder = new ProcessBuilder(javaCommand, classPathOption, classPath, initialHeap, maxHeap, mainClass);
	        
	       // Start the process and read its output in a separate thread as well
	       // as reading the error stream, then wait for it to finish
	       process = processBuilder.start();
	       // Must run before readStream: the reader threads discard every line while writer is
	       // null.
	       createWriter();
	       readStream(true);
	       readStream(false);
	       
	       process.waitFor();
	       // Setting done ends both reader loops at their next check.
	       done = true;		
		}
		catch (IOException e) {
			e.printStackTrace();
			writeData(e);
		}
		catch (InterruptedException e) {
			e.printStackTrace();
			writeData(e);
		}
		finally {
			if (writer != null) {
				writer.flush();
				writer.close();
			}
		}
	}
	
	/**
	 * Create a print writer for the captured data
	 */
	private void createWriter()
	{
		
		// Give up if the log directory is not available
		if (! checkForLogDirectory()) { 
			return;
		}

		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(logFile));
			writer = new PrintWriter(bw);
			// An unwritable file leaves writer null, which turns off all logging.
			if (! logFile.canWrite()) {
				writer = null;
			}
		} catch (IOException e) {
			writer = null;
			e.printStackTrace();
		}			 
	}

	/**
	 * Check for the log directory. Retries, as occasionally it isn't available immediately when the log directory
	 * is on a windows share.
	 * 
	 * @return true if accessible
	 */
	private boolean checkForLogDirectory()
	{
		// If the directory is absent, polls every 100 ms up to 100 times, about 10 seconds, before
		// giving up.
		boolean result = new File (FILE_PATH).exists();
		
		if (result) {
			return true;
		}
		
		// Now check for a period of time if not there initially
		for (int i = 0; i < 100; i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			result = new File (FILE_PATH).exists();
			if (result) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Start a thread to read from the process output or error stream and log it
	 * @param error - true to read the error stream, false for the output stream
	 */
	private void readStream(final boolean error)
	{
		Runnable run = new Runnable() {
			public void run () {
				String line = null;
				InputStream instream = null;
				if (!error) {
					instream = process.getInputStream();
				}
				else {
					instream = process.getErrorStream();
				}
				
				InputStreamReader inputStreamReader = new InputStreamReader(instream);
				BufferedReader br = new BufferedReader(inputStreamReader);
				
				// One line is read per pass with a 50 ms pause between passes; readLine blocks
				// until output arrives or the stream ends.
				while ((process != null) && !done) {
					try {
						if (br != null && (line = br.readLine()) != null) {
							if (writer != null) {
								if (!error) {
									writeData("\nInputStream:" + line);
								}
								else {
									writeData("\nErrorStream:" + line);									
								}
							}
						}
					} catch (IOException e) {
						writeData (e);
					}
					
					try {
						Thread.sleep (50);
					} catch (InterruptedException e) {
						writeData (e);
					}
				}
				
				try {
					if (instream != null) {
						instream.close ();
					}
				} catch (IOException e) {
					writeData (e);
				}
			}
		};
		
		new Thread (run).start();
	}
	
	/**
	 * Write a simple string to the stream
	 * @param message - output
	 */
	private void writeData (String message)
	{
		// Messages are dropped once the file reaches 5242880 bytes (5 * 1024 * 1024); exceptions
		// written through the other overload have no such limit.
		if (writer != null) {
			// Keep the file size limited to save disk usage
			if (logFile.length() < LOG_FILE_SIZE_LIMIT) {
				writer.write(message);
				writer.flush();
			}
	    }
	}
	
	/**
	 * Write the exception to the writer
	 * @param e - the exception to log
	 */
	private void writeData (Exception e)
	{
		if (writer != null) {
			e.printStackTrace(writer);
	    }
	}

	/**
	 * Main entry point for memory boost
	 * @param args - not used
	 */
	public static void main(String[] args) {
		new MemoryBoostMain(System.getProperty("java.class.path"));
	}

}
