package yes.yeseft.services;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

import yes.util.Base64;
import yes.util.CryptUtils;
import yes.yeseft.server.TrustStrorePwd;
import yes.yeseft.services.objects.YESEFTTransactionLog;

public class YESEFTTransactionManager {

	private static final String[] STRINGS;

	// Decodes the encoded string table used throughout this class
	static {
		String[] decoded = new String[70];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0005';
		int position = -1;
		boolean secondPart = false;
		while (true) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 78;
					break;
				case 1:
					mask = 2;
					break;
				case 2:
					mask = 82;
					break;
				case 3:
					mask = 68;
					break;
				case 4:
					mask = 39;
					break;
				case 5:
					mask = 18;
					break;
				default:
					mask = 13;
					break;
				}
				chars[index] = (char) (chars[index] ^ mask);
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			encoded = "";
			encodedLength = "".length();
			chunkLength = '\u0004';
			position = -1;
			secondPart = true;
		}
		STRINGS = decoded;
	}

	private YESEFTTransactionLog transactionLog;

	private String basePath = null;
	private String keySecret = null;
	private String keyAlias = null;
	private String filePath = null;
	private Logger logger;
	private SimpleDateFormat dateFormat;

	private final String fixedValue = STRINGS[26];
	private final String fixedValue2 = STRINGS[20];

	private String backupPath;

	SimpleDateFormat backupDateFormat;
	Date backupDate;
	String backupStamp;
	int loadFailures;

	public YESEFTTransactionManager(String basePath, String keyAlias, String keySecret) {
		try {
			this.basePath = basePath;
			this.keyAlias = keyAlias;
			this.keySecret = keySecret;

			if ((basePath != null) && !basePath.equals("")) {

				this.filePath = basePath + STRINGS[46];
				backupPath = basePath + STRINGS[47];

			} else {
				this.filePath = STRINGS[64];
				backupPath = STRINGS[16];
			}

		} catch (IllegalArgumentException e) {
			throw e;
		}
		this.logger = Logger.getLogger(basePath + STRINGS[44]);
		//Setting Logger additivity to false
		this.logger.setAdditivity(false);
		this.dateFormat = new SimpleDateFormat(STRINGS[22]);
	}

	public void encryptFile() {
		PrintWriter writer = null;
		try {
			try {
				this.loadEncrypted();
			} catch (Exception e) {
				this.logger.error(STRINGS[6]);

				File temp = null;
				try {
					String exceptionPath;
					if ((basePath != null) && !basePath.equals("")) {
						exceptionPath = basePath + STRINGS[7];
					} else {
						exceptionPath = STRINGS[32];
					}
					temp = new File(exceptionPath);
					writer = new PrintWriter(new FileOutputStream(temp));
					e.printStackTrace(writer);
					writer.flush();
					writer.close();
				} catch (Exception e1) {
					;
				} finally {
					if (writer != null) {
						writer.close();
					}

				}
			}
		} finally {
			;
		}

	}

	public int getTransactionLogCount() {
		return this.transactionLog.getYESEFTTransactionCount();
	}

	public String getYESEFTTransaction(int index) {
		return this.transactionLog.getYESEFTTransaction(index);
	}

	public synchronized void removeYESEFTTransaction(int index) throws Exception {
		this.transactionLog.removeYESEFTTransaction(index);
		try {
			writeEncrypted();
		} catch (Exception e) {
			throw e;
		} finally {
		}
	}

	public synchronized void addYESEFTTransaction(String txn, boolean isSuccessful, boolean isTerminalTxnTypeDebit,
			long amount) throws Exception {
		this.transactionLog.addYESEFTTransaction(txn);
		try {
			if (isSuccessful) {
				if (isTerminalTxnTypeDebit) {
					this.transactionLog.setDebitNoTrans(this.transactionLog.getDebitNoTrans() + 1);
					this.transactionLog.setTotalDebits(this.transactionLog.getTotalDebits() + amount);
				} else {
					this.transactionLog.setCreditNoTrans(this.transactionLog.getCreditNoTrans() + 1);
					this.transactionLog.setTotalCredits(this.transactionLog.getTotalCredits() + amount);
				}
			} else {
				this.transactionLog.setDeclinedNoTrans(this.transactionLog.getDeclinedNoTrans() + 1);
			}
		} catch (Exception e) {
			throw e;
		} finally {
		}
		writeEncrypted();
	}

	public synchronized void updateYESEFTTransaction(String txn, int index) throws Exception {
		this.transactionLog.setYESEFTTransaction(index, txn);
		writeEncrypted();
	}

	public synchronized void updateTotals(boolean isSuccessful, boolean isTerminalTxnTypeDebit, long amount)
			throws Exception {
		try {
			if (isSuccessful) {
				if (isTerminalTxnTypeDebit) {
					this.transactionLog.setDebitNoTrans(this.transactionLog.getDebitNoTrans() + 1);
					this.transactionLog.setTotalDebits(this.transactionLog.getTotalDebits() + amount);
				} else {
					this.transactionLog.setCreditNoTrans(this.transactionLog.getCreditNoTrans() + 1);
					this.transactionLog.setTotalCredits(this.transactionLog.getTotalCredits() + amount);
				}
			} else {
				this.transactionLog.setDeclinedNoTrans(this.transactionLog.getDeclinedNoTrans() + 1);
			}
		} catch (Exception e) {
			throw e;
		} finally {
		}

		writeEncrypted();
	}

	public long getTotalCredits() {
		return this.transactionLog.getTotalCredits();
	}

	public long getTotalDebits() {
		return this.transactionLog.getTotalDebits();
	}

	public int getTotalCreditNoTrans() {
		return this.transactionLog.getCreditNoTrans();
	}

	public int getTotalDebitNoTrans() {
		return this.transactionLog.getDebitNoTrans();
	}

	public int getTotalDeclinedNoTrans() {
		return this.transactionLog.getDeclinedNoTrans();
	}

	public int getBatchNumber() {
		return this.transactionLog.getBatchNo();
	}

	public synchronized void resetTotals() throws Exception {
		this.transactionLog.setCreditNoTrans(0);
		this.transactionLog.setDebitNoTrans(0);
		this.transactionLog.setTotalCredits(0L);
		this.transactionLog.setTotalDebits(0L);
		this.transactionLog.setDeclinedNoTrans(0);
		writeEncrypted();
	}

	public synchronized void updateBatchNumber(int newBatchNumber) throws Exception {
		this.transactionLog.setBatchNo(newBatchNumber);
		writeEncrypted();
	}

	public static String extractField(String fieldName, String xml) {
		String openTag = "" + fieldName + "";
		String closeTag = STRINGS[54] + fieldName + "";
		String result = "";

		int startIndex = xml.indexOf(openTag);
		int endIndex = xml.indexOf(closeTag);
		try {
			if ((startIndex == -1) || (endIndex == -1)) {
				return "";
			}
		} catch (IllegalArgumentException localIllegalArgumentException) {
			throw localIllegalArgumentException;
		} finally {
			;
		}

		result = xml.substring(startIndex + openTag.length(), endIndex);

		return result;
	}

	public static String updateField(String fieldName, String fieldValue, String xml) {
		String openTag = "" + fieldName + "";
		String closeTag = STRINGS[53] + fieldName + "";
		String result = "";
		String finalXML = xml;

		int startIndex = xml.indexOf(openTag);
		int endIndex = xml.indexOf(closeTag);
		try {
			if ((startIndex == -1) || (endIndex == -1)) {
				return finalXML;
			}
		} catch (IllegalArgumentException localIllegalArgumentException) {
			throw localIllegalArgumentException;
		} finally {
			;
		}

		result = finalXML.substring(0, startIndex + openTag.length()) + fieldValue
				+ finalXML.substring(endIndex);

		return result;
	}

	public void write() throws Exception {
		FileOutputStream fileOutputStream = null;
		OutputStreamWriter outputStreamWriter = null;
		try {
			try {
				fileOutputStream = new FileOutputStream(this.filePath);
				outputStreamWriter = new OutputStreamWriter(fileOutputStream, STRINGS[49]);
				try {
					getMarshalYeseftTransactionLogObject(this.transactionLog, outputStreamWriter);
					outputStreamWriter.flush();

					outputStreamWriter.close();

					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				} catch (Exception e) {
					throw e;
				} finally {
				}
			} catch (Exception e) {
				this.logger.error(STRINGS[57]);
				throw e;
			} finally {
				;
			}
		} finally {
			if (outputStreamWriter != null) {
				outputStreamWriter.close();
			}
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}
		}
	}

	public void write(String path) throws Exception {
		FileOutputStream fileOutputStream = null;
		OutputStreamWriter outputStreamWriter = null;
		try {
			try {
				fileOutputStream = new FileOutputStream(path);
				outputStreamWriter = new OutputStreamWriter(fileOutputStream, STRINGS[49]);
				try {
					getMarshalYeseftTransactionLogObject(this.transactionLog, outputStreamWriter);
					fileOutputStream.flush();
					outputStreamWriter.flush();

					outputStreamWriter.close();

					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				} catch (Exception e) {
					throw e;
				} finally {
					;
				}
			} catch (Exception e) {
				this.logger.error(STRINGS[10]);
				throw e;
			} finally {
				;
			}
		} finally {
			if (outputStreamWriter != null) {
				outputStreamWriter.close();
			}
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}
		}
	}

	void copyDataToTxnLogFile(File tempFile) {
		InputStream in = null;
		OutputStream out = null;
		try {
			try {
				in = new FileInputStream(this.basePath + STRINGS[60]);
				out = new FileOutputStream(tempFile);

				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
				this.logger.error(STRINGS[56]);
			}
		} finally {
			try {
				try {
					if (in != null) {
						in.close();
					}
				} catch (Exception localException4) {
					;
				} finally {
					;
				}
				try {
					if (out != null)
						out.close();
				} catch (Exception localException5) {
					;
				} finally {
					;
				}
			} catch (Exception localException6) {
				;
			} finally {
				;
			}
		}
	}

	void createBackUpFile() {
		this.logger.error(STRINGS[39]);
		try {
			backupDateFormat = new SimpleDateFormat(STRINGS[42]);
			backupDate = new Date();
			backupStamp = backupDateFormat.format(backupDate);
			String newFileName = filePath + "" + backupStamp + "" + keyAlias;
			File oldYES = new File(filePath);

			File newYES = new File(newFileName);
			newYES.createNewFile();
			copyData(filePath, newFileName);
			oldYES.delete();

			File oldYESBckup = new File(backupPath);
			String newFileNameBckup = backupPath + "" + backupStamp + "" + keyAlias;
			File newYESBckup = new File(newFileNameBckup);
			newYESBckup.createNewFile();
			copyData(backupPath, newFileNameBckup);
			oldYESBckup.delete();

		} catch (Exception e) {
			this.logger.error(STRINGS[1]);
		} finally {
			;
		}
	}

	public void loadEncrypted() throws Exception {
		File file1 = new File(this.filePath);
		boolean file1Created = false;

		try {
			if (!file1.exists()) {
				this.logger.error(STRINGS[29]);
				file1.createNewFile();
				copyDataToTxnLogFile(file1);
				file1Created = true;
			}
		} catch (FileNotFoundException e1) {
			throw e1;
		}
		CipherInputStream cipherInputStream = null;
		InputStreamReader inputStreamReader = null;
		FileInputStream fileInputStream = null;
		// tells which message to log when closing the streams fails
		boolean loaded = false;
		// a freshly created file is not read back here
		if (!file1Created) {
			try {
				try {
					try {
						fileInputStream = new FileInputStream(this.filePath);
					} catch (FileNotFoundException e) {
						this.logger.error(STRINGS[21]);
						file1.setReadable(true);
						file1.setWritable(true);
						file1.setExecutable(true);
					}
					Cipher c = getCipher();

					ArrayList<Object> deSKeyData = getDeskeydata(
							getKey(this.keyAlias, this.keySecret, this.basePath, this.logger));
					byte[] key = (byte[]) deSKeyData.get(1);
					IvParameterSpec iv = (IvParameterSpec) deSKeyData.get(0);

					c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, STRINGS[55]), iv);
					cipherInputStream = getCipherInputStream(fileInputStream, c);
					inputStreamReader = new InputStreamReader(cipherInputStream, STRINGS[49]);

					InputSource inputSource = new InputSource(inputStreamReader);
					inputSource.setEncoding(STRINGS[49]);
					this.transactionLog = getYeseftTransactionLogObject(inputSource);
					loaded = true;
				} catch (Exception e) {
					this.logger.error(STRINGS[63]);
					this.loadFailures += 1;
				} finally {
					;
				}
			} finally {
				try {
					try {
						try {
							if (fileInputStream != null) {
								fileInputStream.close();
							}
						} catch (FileNotFoundException e1) {
							throw e1;
						} finally {
							;
						}
						try {
							if (inputStreamReader != null) {
								inputStreamReader.close();
							}
						} catch (FileNotFoundException e1) {
							throw e1;
						} finally {
							;
						}
						try {
							if (cipherInputStream != null)
								cipherInputStream.close();
						} catch (FileNotFoundException e1) {
							throw e1;
						} finally {
							;
						}
					} catch (Exception localException4) {
						this.logger.error(loaded ? STRINGS[62] : STRINGS[25]);
					} finally {
					}
				} finally {
				}
			}
		}

		File file2 = new File(this.backupPath);
		boolean file2Created = false;

		try {
			if (!file2.exists()) {
				this.logger.error(STRINGS[36]);
				file2.createNewFile();
				copyDataToTxnLogFile(file2);
				file2Created = true;
			}
		} catch (FileNotFoundException e1) {
			throw e1;
		}
		cipherInputStream = null;
		inputStreamReader = null;
		fileInputStream = null;
		loaded = false;
		// a freshly created file is not read back here
		if (!file2Created) {
			try {
				try {
					try {
						fileInputStream = new FileInputStream(this.backupPath);
					} catch (FileNotFoundException e) {
						this.logger.error(STRINGS[2]);
						file2.setReadable(true);
						file2.setWritable(true);
						file2.setExecutable(true);
					}
					Cipher c = getCipher();

					ArrayList<Object> deSKeyData = getDeskeydata(
							getKey(this.keyAlias, this.keySecret, this.basePath, this.logger));
					byte[] key = (byte[]) deSKeyData.get(1);
					IvParameterSpec iv = (IvParameterSpec) deSKeyData.get(0);

					c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, STRINGS[55]), iv);
					cipherInputStream = getCipherInputStream(fileInputStream, c);
					inputStreamReader = new InputStreamReader(cipherInputStream, STRINGS[49]);

					InputSource inputSource = new InputSource(inputStreamReader);
					inputSource.setEncoding(STRINGS[49]);
					this.transactionLog = getYeseftTransactionLogObject(inputSource);
					loaded = true;
				} catch (Exception e) {
					this.logger.error(STRINGS[5]);
					this.loadFailures += 1;
				} finally {
					;
				}
			} finally {
				try {
					try {
						try {
							if (fileInputStream != null) {
								fileInputStream.close();
							}
						} catch (FileNotFoundException e1) {
							throw e1;
						} finally {
							;
						}
						try {
							if (inputStreamReader != null) {
								inputStreamReader.close();
							}
						} catch (FileNotFoundException e1) {
							throw e1;
						} finally {
							;
						}
						try {
							if (cipherInputStream != null)
								cipherInputStream.close();
						} catch (FileNotFoundException e1) {
							throw e1;
						} finally {
							;
						}
					} catch (Exception localException7) {
						this.logger.error(loaded ? STRINGS[9] : STRINGS[11]);
					} finally {
						;
					}
				} finally {
					;
				}
			}
		}
		if (this.loadFailures == 2) {
			this.logger.error(STRINGS[58]);
			createBackUpFile();
			File oldYES = new File(this.filePath);
			oldYES.createNewFile();
			copyDataToTxnLogFile(oldYES);
			File oldYESBckup = new File(this.backupPath);
			oldYESBckup.createNewFile();
			copyDataToTxnLogFile(oldYESBckup);
		}

		cipherInputStream = null;
		fileInputStream = null;
		inputStreamReader = null;
		loaded = false;
		try {
			try {
				fileInputStream = new FileInputStream(this.filePath);
			} catch (FileNotFoundException e) {
				this.logger.error(STRINGS[19]);
				file1.setReadable(true);
				file1.setWritable(true);
				file1.setExecutable(true);
			}
			Cipher c = getCipher();

			ArrayList<Object> deSKeyData = getDeskeydata(
					getKey(this.keyAlias, this.keySecret, this.basePath, this.logger));
			byte[] key = (byte[]) deSKeyData.get(1);
			IvParameterSpec iv = (IvParameterSpec) deSKeyData.get(0);

			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, STRINGS[55]), iv);
			cipherInputStream = getCipherInputStream(fileInputStream, c);
			inputStreamReader = new InputStreamReader(cipherInputStream, STRINGS[49]);

			InputSource inputSource = new InputSource(inputStreamReader);
			inputSource.setEncoding(STRINGS[49]);
			this.transactionLog = getYeseftTransactionLogObject(inputSource);
			loaded = true;
		} catch (Exception e) {
			this.logger.error(STRINGS[23]);
			copyData(this.backupPath, this.filePath);
			load(this.backupPath);
		} finally {
			try {
				try {
					try {
						if (fileInputStream != null) {
							fileInputStream.close();
						}
					} catch (FileNotFoundException e1) {
						throw e1;
					} finally {
						;
					}
					try {
						if (inputStreamReader != null) {
							inputStreamReader.close();
						}
					} catch (FileNotFoundException e1) {
						throw e1;
					} finally {
						;
					}
					try {
						if (cipherInputStream != null)
							cipherInputStream.close();
					} catch (FileNotFoundException e1) {
						throw e1;
					} finally {
						;
					}
				} catch (Exception localException10) {
					this.logger.error(loaded ? STRINGS[3] : STRINGS[50]);
				} finally {
					;
				}
			} finally {
				;
			}
		}
		cipherInputStream = null;
		fileInputStream = null;
		inputStreamReader = null;
		loaded = false;
		try {
			try {
				fileInputStream = new FileInputStream(this.backupPath);
			} catch (FileNotFoundException e) {
				this.logger.error(STRINGS[37]);
				file1.setReadable(true);
				file1.setWritable(true);
				file1.setExecutable(true);
			}
			Cipher c = getCipher();

			ArrayList<Object> deSKeyData = getDeskeydata(
					getKey(this.keyAlias, this.keySecret, this.basePath, this.logger));
			byte[] key = (byte[]) deSKeyData.get(1);
			IvParameterSpec iv = (IvParameterSpec) deSKeyData.get(0);

			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, STRINGS[55]), iv);
			cipherInputStream = getCipherInputStream(fileInputStream, c);
			inputStreamReader = new InputStreamReader(cipherInputStream, STRINGS[49]);

			InputSource inputSource = new InputSource(inputStreamReader);
			inputSource.setEncoding(STRINGS[49]);
			this.transactionLog = getYeseftTransactionLogObject(inputSource);
			loaded = true;
		} catch (Exception e) {
			this.logger.error(STRINGS[38]);
			copyData(this.filePath, this.backupPath);
			load(this.filePath);
		} finally {
			try {
				try {
					try {
						if (fileInputStream != null) {
							fileInputStream.close();
						}
					} catch (FileNotFoundException e1) {
						throw e1;
					} finally {
						;
					}
					try {
						if (inputStreamReader != null) {
							inputStreamReader.close();
						}
					} catch (FileNotFoundException e1) {
						throw e1;
					} finally {
						;
					}
					try {
						if (cipherInputStream != null)
							cipherInputStream.close();
					} catch (FileNotFoundException e1) {
						throw e1;
					} finally {
						;
					}
				} catch (Exception localException13) {
					this.logger.error(loaded ? STRINGS[51] : STRINGS[59]);
				} finally {
				}
			} finally {
			}
		}
	}

	void load(String path) {
		FileReader fileReader = null;
		try {
			fileReader = new FileReader(path);
			InputSource inputSource = new InputSource(fileReader);
			inputSource.setEncoding(STRINGS[49]);
			this.transactionLog = YESEFTTransactionLog.unmarshal(inputSource);
			fileReader.close();
		} catch (Exception e) {
			try {
				fileReader.close();
			} catch (Exception localException) {
				e.printStackTrace();
			}
		} finally {
			try {
				if (fileReader != null)
					fileReader.close();
			} catch (Exception localException2) {
				;
			} finally {
			}
		}
	}

	void copyData(String yesNamePath, String newNamePath) {
		InputStream in = null;
		OutputStream out = null;
		try {
			try {
				RandomAccessFile file = new RandomAccessFile(newNamePath, STRINGS[41]);
				file.setLength(0L);
				file.close();
				in = new FileInputStream(new File(yesNamePath));
				out = new FileOutputStream(new File(newNamePath));

				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				out.flush();
			} catch (IOException e) {
				this.logger.error(STRINGS[24]);
			}
		} finally {
			try {
				try {
					if (in != null) {
						in.close();
					}
				} catch (Exception localException2) {
					;
				} finally {
					;
				}
				try {
					if (out != null)
						out.close();
				} catch (Exception localException3) {
					;
				} finally {
					;
				}
			} catch (Exception localException4) {
				;
			} finally {
				;
			}
		}
	}

	public void writeEncrypted() throws Exception {
		FileOutputStream fileOutputStream = null;
		OutputStreamWriter outputStreamWriter = null;
		FileOutputStream fileOutputStream2 = null;
		OutputStreamWriter outputStreamWriter2 = null;
		try {
			try {
				fileOutputStream = new FileOutputStream(this.filePath);
				Cipher c = getCipher();
				ArrayList<Object> deSKeyData = getDeskeydata(
						getKey(this.keyAlias, this.keySecret, this.basePath, this.logger));
				byte[] key = (byte[]) deSKeyData.get(1);
				IvParameterSpec iv = (IvParameterSpec) deSKeyData.get(0);

				c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, STRINGS[31]), iv);
				CipherOutputStream cipherOuputStream = getCipherOuputStream(fileOutputStream, c);
				outputStreamWriter = new OutputStreamWriter(cipherOuputStream, STRINGS[0]);
				getMarshalYeseftTransactionLogObject(this.transactionLog, outputStreamWriter);
				outputStreamWriter.flush();

				fileOutputStream.getFD().sync();
				fileOutputStream.flush();
			} catch (Exception e) {
				e.printStackTrace();
				this.logger.error(STRINGS[27]);
				if (fileOutputStream != null)
					fileOutputStream.close();
				if (outputStreamWriter != null)
					outputStreamWriter.close();
				throw e;
			} finally {
				if (outputStreamWriter != null) {
					outputStreamWriter.close();
				}
			}
			try {
				try {
					fileOutputStream2 = new FileOutputStream(this.backupPath);
					Cipher c2 = getCipher();
					ArrayList<Object> deSKeyData2 = getDeskeydata(
							getKey(this.keyAlias, this.keySecret, this.basePath, this.logger));
					byte[] key2 = (byte[]) deSKeyData2.get(1);
					IvParameterSpec iv2 = (IvParameterSpec) deSKeyData2.get(0);

					c2.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key2, STRINGS[55]), iv2);
					CipherOutputStream cipherOuputStream2 = getCipherOuputStream(fileOutputStream2, c2);
					outputStreamWriter2 = new OutputStreamWriter(cipherOuputStream2, STRINGS[49]);
					getMarshalYeseftTransactionLogObject(this.transactionLog, outputStreamWriter2);
					outputStreamWriter2.flush();

					fileOutputStream2.getFD().sync();
					fileOutputStream2.flush();
				} catch (Exception e) {
					this.logger.error(STRINGS[52]);
					e.printStackTrace();
					if (fileOutputStream2 != null)
						fileOutputStream2.close();
					if (outputStreamWriter2 != null)
						outputStreamWriter2.close();
					throw e;
				} finally {
					;
				}
			} finally {
				if (outputStreamWriter2 != null)
					outputStreamWriter2.close();
			}
		} finally {
			;
		}
	}

	public static synchronized byte[] getKey(String alias, String secret, String basePath, Logger logger)
			throws Exception {
		String localFEK = null;
		try {
			localFEK = generateKey(basePath, alias, secret, logger);
		} catch (Exception e) {
			throw e;
		}
		return fromString(localFEK);
	}

	private static synchronized String generateKey(String basePath, String alias, String secret, Logger logger)
			throws Exception {
		String FEK = null;

		Properties prop = null;
		FileInputStream fis = null;
		try {
			String propertyFilePath = basePath + STRINGS[35];
			prop = new Properties();

			fis = new FileInputStream(propertyFilePath);

			prop.load(fis);

			String signedExternalkeys = prop.getProperty(STRINGS[17], "");
			if (signedExternalkeys.trim().equals("")) {
				String secretKEKFEK1 = null;
				String secretKEKFEK2 = null;
				String extMasterKey;
				secretKEKFEK1 = getSecretKey(STRINGS[13], basePath, logger);
				secretKEKFEK2 = getSecretKey(STRINGS[68], basePath, logger);
				String MLK = prop.getProperty(STRINGS[4], "");
				if ((MLK == null) || MLK.trim().equals("")) {
					extMasterKey = null;
				} else {
					extMasterKey = new String(Base64.decode(MLK));
				}

				FEK = generateFEK(secretKEKFEK1, secretKEKFEK2, extMasterKey, alias, secret);
			} else {
				String secretKEKFEK1 = null;
				String secretKEKFEK2 = null;
				String extMasterKey;
				secretKEKFEK1 = getSecretKey(STRINGS[66], basePath, logger);
				secretKEKFEK2 = getSecretKey(STRINGS[12], basePath, logger);
				String MLK = prop.getProperty(STRINGS[18], "");
				if ((MLK == null) || MLK.trim().equals("")) {
					extMasterKey = null;
				} else {
					extMasterKey = new String(Base64.decode(MLK));
				}

				FEK = generateFEK(secretKEKFEK1, secretKEKFEK2, extMasterKey, alias, secret);
			}
			fis.close();
		} catch (Exception e) {
			logger.error(STRINGS[15]);
			if (fis != null)
				fis.close();
		} finally {
			if (fis != null)
				fis.close();
		}
		return FEK;
	}

	private static synchronized String generateFEK(String secretKEKFEK1, String secretKEKFEK2, String extMasterKey,
			String alias, String secret) throws Exception {
		String FEK = null;
		byte[] decryptedKey = null;
		try {
			if ((secretKEKFEK1 != null) && !secretKEKFEK1.equals("")) {
				if ((!secretKEKFEK1.trim().equals("")) && (secretKEKFEK2 != null))
					if ((!secretKEKFEK2.equals("")) && (!secretKEKFEK2.trim().equals(""))
							&& (extMasterKey != null))
						if (!extMasterKey.trim().equals("")) {
							byte[] MK = CryptUtils.getMasterKey(
									CryptUtils.getKey(alias, secret, extMasterKey));
							decryptedKey = CryptUtils.decrypt(fromString(secretKEKFEK1), MK, Cipher.DECRYPT_MODE);

							MK = CryptUtils.getMasterKey(decryptedKey);

							decryptedKey = CryptUtils.decrypt(fromString(secretKEKFEK2), MK, Cipher.DECRYPT_MODE);
							FEK = toString(decryptedKey);
						}
			}
		} catch (Exception e) {
			throw e;
		}
		return FEK;
	}

	private static synchronized String getSecretKey(String alias, String basePath, Logger logger) {
		String secretkey = null;
		FileInputStream fileStream = null;
		try {
			if (alias != null) {
				String trustStorePassword = "";
				TrustStrorePwd trustStorePwd = new TrustStrorePwd(basePath + STRINGS[8]);
				DecimalFormat df = new DecimalFormat(STRINGS[14]);

				String fEKkeyStorePath = basePath + STRINGS[65];
				fileStream = new FileInputStream(fEKkeyStorePath);
				trustStorePassword = trustStorePwd.generateTrustStorePassword();
				KeyStore jceksKeyStore = KeyStore.getInstance(STRINGS[30]);
				jceksKeyStore.load(fileStream, trustStorePassword.toCharArray());
				SecretKey sec = (SecretKey) jceksKeyStore.getKey(alias, null);
				secretkey = encode(sec.getEncoded()).toUpperCase();
				fileStream.close();
			}
		} catch (KeyStoreException e) {
			logger.error(STRINGS[28]);
		} catch (UnrecoverableKeyException e) {
			logger.error(STRINGS[61]);
		} catch (FileNotFoundException e) {
			logger.error(STRINGS[43]);
		} catch (NoSuchAlgorithmException e) {
			logger.error(STRINGS[48]);
		} catch (CertificateException e) {
			logger.error(STRINGS[45]);
		} catch (IOException e) {
			logger.error(STRINGS[40]);
		} catch (Exception localException1) {
			logger.error(STRINGS[69]);
		} finally {
			try {
				if (fileStream != null)
					fileStream.close();
			} catch (Exception localException2) {
				;
			}
		}
		return secretkey;
	}

	public static synchronized String encode(byte[] encData) {
		byte[] hexDigits;
		try {
			hexDigits = new byte[] { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102 };
		} catch (IllegalArgumentException localIllegalArgumentException) {
			throw localIllegalArgumentException;
		}
		StringBuilder sb;
		try {
			sb = new StringBuilder(2 * encData.length);
		} catch (IllegalArgumentException localIllegalArgumentException1) {
			throw localIllegalArgumentException1;
		}

		for (int i = 0; i < encData.length; i++) {
			int v = encData[i] & 0xFF;
			sb.append((char) hexDigits[(v >> 4)]);
			sb.append((char) hexDigits[(v & 0xF)]);
		}
		return sb.toString();
	}

	private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
			'E', 'F' };

	public static synchronized String toString(byte[] b, int off, int len) {
		char[] out = new char[len * 2];
		int j = 0;
		for (int i = off; i < off + len; i++) {
			byte in = b[i];
			out[(j++)] = hexDigits[(in >>> 4 & 0xF)];
			out[(j++)] = hexDigits[(in & 0xF)];
		}
		return new String(out);
	}

	public static synchronized String toString(byte[] b) {
		return toString(b, 0, b.length);
	}

	public static synchronized byte[] fromString(String str) {
		int length = str.length();
		byte[] out = new byte[(length + 1) / 2];

		int i = 0;
		int j = 0;

		if ((length % 2) == 1) {
			try {
				out[(j++)] = (byte) fromDigit(str.charAt(i++));
			} catch (IllegalArgumentException localIllegalArgumentException) {
				throw localIllegalArgumentException;
			}
		}
		try {
			while (i < length) {
				out[(j++)] = (byte) (fromDigit(str.charAt(i++)) << 4 | fromDigit(str.charAt(i++)));
			}
		} catch (IllegalArgumentException localIllegalArgumentException1) {
			throw localIllegalArgumentException1;
		}

		return out;
	}

	public static synchronized int fromDigit(char ch) {
		try {
			if ((ch >= '0') && (ch <= '9')) {
				return ch - '0';
			}
		} catch (IllegalArgumentException localIllegalArgumentException) {
			throw localIllegalArgumentException;
		}
		try {
			if ((ch >= 'A') && (ch <= 'F')) {
				return ch - 'A' + 10;
			}
		} catch (IllegalArgumentException localIllegalArgumentException1) {
			throw localIllegalArgumentException1;
		}
		try {
			if ((ch >= 'a') && (ch <= 'f')) {
				return ch - 'a' + 10;
			}
		} catch (IllegalArgumentException localIllegalArgumentException2) {
			throw localIllegalArgumentException2;
		}
		throw new IllegalArgumentException(STRINGS[67] + ch);
	}

	private static synchronized Cipher getCipher() throws Exception {
		return Cipher.getInstance(STRINGS[34]);
	}

	private static synchronized ArrayList<Object> getDeskeydata(byte[] sK) throws Exception {
		ArrayList<Object> deSKeyData = new ArrayList();
		byte[] keyDerivationK = new byte[16];
		byte[] keyVettorK = new byte[16];

		System.arraycopy(sK, 0, keyDerivationK, 0, 3);
		System.arraycopy(sK, 17, keyDerivationK, 3, 3);
		System.arraycopy(sK, 3, keyDerivationK, 6, 10);

		MessageDigest md = MessageDigest.getInstance(STRINGS[33]);

		md.update(keyDerivationK);

		System.arraycopy(md.digest(), 16, keyVettorK, 0, 16);

		IvParameterSpec iV = new IvParameterSpec(keyVettorK);
		deSKeyData.add(iV);

		byte[] key = Arrays.copyOf(sK, 16);
		deSKeyData.add(key);
		return deSKeyData;
	}

	private static synchronized CipherInputStream getCipherInputStream(FileInputStream fileStream, Cipher c)
			throws Exception {
		return new CipherInputStream(new Base64.InputStream(fileStream, Base64.DECODE), c);
	}

	private static synchronized CipherOutputStream getCipherOuputStream(FileOutputStream fileStream, Cipher c)
			throws Exception {
		return new CipherOutputStream(new Base64.OutputStream(fileStream, Base64.ENCODE), c);
	}

	private static synchronized YESEFTTransactionLog getYeseftTransactionLogObject(InputSource is)
			throws Exception {
		return YESEFTTransactionLog.unmarshal(is);
	}

	private static synchronized void getMarshalYeseftTransactionLogObject(YESEFTTransactionLog obj,
			OutputStreamWriter out) throws Exception {
		obj.marshal(out);
	}
}
