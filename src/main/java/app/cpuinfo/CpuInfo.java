/*
 * Reads processor and memory facts from Linux procfs and sysfs text files and returns them as
 * plain values. Only the core count is cached, in static fields after the first call; every other
 * method opens, parses and closes its file on each call. Failures are printed and become defaults
 * instead of being thrown: null for the model, 0 for frequencies, and 0 or "0" for memory.
 * Frequencies come from cpu0's cpufreq files only.
 */
package app.cpuinfo;

import app.log.Logger;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class CpuInfo {

	private static final String	CPU_DIR_PATH			= "/sys/devices/system/cpu/";
	private static final String	CPU_CUR_FREQ_PATH		= "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq";
	private static final String	CPU_MAX_FREQ_PATH		= "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
	private static final String	CPU_MIN_FREQ_PATH		= "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq";
	/**
	 * Starts at 1, so a failed or empty directory listing falls through to the runtime fallback
	 * below.
	 */
	private static int			coreCount				= 1;
	private static boolean		coreCountCached			= false;

	/**
	 * Counts directories such as cpu0 to cpu3, giving 4, while siblings like cpufreq or cpuidle
	 * fail the filter because of their non-digit characters.
	 */
	public static int getCpuCoreCount() {
		if (coreCountCached) {
			return coreCount;
		}
		try {
			// Accepts entries named "cpu" followed only by digits
			final class CpuDirFilter implements FileFilter {
				@Override
				public boolean accept(File pathname) {
					String name = pathname.getName();
					if (name.startsWith("cpu")) {
						for (int i = 3; i < name.length(); i++) {
							if (!Character.isDigit(name.charAt(i))) {
								return false;
							}
						}
						return true;
					}
					return false;
				}
			}

			// Get directory containing CPU info
			File dir = new File(CPU_DIR_PATH);
			// Filter to only list the devices we care about
			File[] files = dir.listFiles(new CpuDirFilter());
			// If the directory is missing, listFiles returns null and this line throws
			// NullPointerException, which the Throwable catch swallows, leaving the previous count
			// in place.
			coreCount = files.length;
		} catch (Throwable e) {
		}

		// A count of 0 or 1 is replaced by the processor count the JVM reports.
		if (coreCount <= 1) {
			coreCount = Runtime.getRuntime().availableProcessors();
		}
		// Set only after the fallback, so later calls return the final value without touching the
		// filesystem or logging again.
		coreCountCached = true;
		Logger.log("getCpuCoreCount: " + coreCount);
		return coreCount;
	}

	public static String getCpuModel() {
		// Vars
		FileReader f = null;
		BufferedReader r = null;
		// Stays null, and is returned as null, when the file cannot be read or no line carries one
		// of the three model keys.
		String s = null;
		String[] parts;
		try {
			f = new FileReader("/proc/cpuinfo");
			r = new BufferedReader(f);
			// The first line that names the model is used: "Processor" on older ARM kernels,
			// "model name" on x86, "Hardware" on newer ARM ones. The limit of 2 splits at the first
			// colon only, so colons inside the value are kept, e.g. "Processor\t: ARMv7 rev 1"
			// gives "ARMv7 rev 1".
			String line;
			while ((line = r.readLine()) != null) {
				parts = line.split(":\\s+", 2);
				if (parts[0].trim().matches("Processor|model name|Hardware")) {
					s = parts[1];
					break;
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Close file if open
			if (null != f) {
				try {
					f.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Close file if open
			if (null != r) {
				try {
					r.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return s;
	}

	/**
	 * Parses the whole first line of scaling_cur_freq, which cpufreq reports in kHz, and returns 0
	 * if the file is missing or holds no integer.
	 */
	public static int getCurrentCpuFreq() {
		// Vars
		FileReader f = null;
		BufferedReader r = null;
		int i = 0;
		try {
			f = new FileReader(CPU_CUR_FREQ_PATH);
			r = new BufferedReader(f);
			String str = r.readLine().trim();
			i = Integer.parseInt(str);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} finally {
			// Close file if open
			if (null != f) {
				try {
					f.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Close file if open
			if (null != r) {
				try {
					r.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return i;
	}

	public static int getMaxCpuFreq() {
		FileReader f = null;
		BufferedReader r = null;
		int i = 0;
		try {
			f = new FileReader(CPU_MAX_FREQ_PATH);
			r = new BufferedReader(f);
			String str = r.readLine().trim();
			i = Integer.parseInt(str);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Close file if open
			if (null != f) {
				try {
					f.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Close file if open
			if (null != r) {
				try {
					r.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return i;
	}

	/**
	 * Same read-and-parse steps as the current-frequency method, applied to cpuinfo_min_freq.
	 */
	public static int getMinCpuFreq() {
		// Vars
		FileReader f = null;
		BufferedReader r = null;
		int i = 0;
		try {
			f = new FileReader(CPU_MIN_FREQ_PATH);
			r = new BufferedReader(f);
			String str = r.readLine().trim();
			i = Integer.parseInt(str);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} finally {
			// Close file if open
			if (null != f) {
				try {
					f.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Close file if open
			if (null != r) {
				try {
					r.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return i;
	}

	/**
	 * Takes the second whitespace-separated token of the first meminfo line, the MemTotal kB
	 * figure, and rounds kB up to MB: 3900000 kB gives 3808.59, returned as "3809".
	 */
	public static String getTotalMemoryMb() {
		int i = 0;
		String s = null;
		try {
			FileReader fileReader = new FileReader("/proc/meminfo");
			BufferedReader reader = new BufferedReader(fileReader, 8192);
			s = reader.readLine().split("\\s+")[1];
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (s != null) {
			i = (int) Math.ceil(Float.parseFloat(s) / 1024.0F);
		}
		return String.valueOf(i);
	}

	public static long getTotalMemoryKb() {
		long totalmem = 0;
		String load = null;
		BufferedReader reader = null;
		try {
			// Only the first line is read, so the 8-character buffer is enough. The number is cut
			// out between the colon and the 'k' of "kB": "MemTotal:  3900000 kB" yields 3900000.
			reader = new BufferedReader(new FileReader("/proc/meminfo"), 8);
			load = reader.readLine();
			// The value is parsed as an int and then widened to long, and it stays 0 when the file
			// is empty.
			if (load != null) totalmem = Integer.parseInt(load.substring(load.indexOf(':') + 1, load.indexOf('k')).trim());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return totalmem;
	}
}
