/*
 * Stores a string in a file tied to the current device and checks it again when reading. save
 * writes three parts: the device id from PictoSDK, the decimal hashCode of the plain data, and the
 * CryptoManager-encrypted data. load reads them back in that order through checkHeader, decrypts
 * the rest, and returns the data only when the device id matches and the recomputed hashCode
 * equals the stored one; otherwise it returns null. save and load must agree on this layout.
 */
package com.bririvik.sdk2.defender;

import android.content.Context;

import com.bririvik.sdk2.PictoSDK;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileProtector {
	
	/**
	 * Returns true only when all three parts were written; an IOException is printed and yields
	 * false. FileOutputStream opens without append, so any existing content is replaced.
	 */
	public static boolean save(Context context, String file_path, String data){
		boolean result = false;
		
		FileOutputStream fos = null;
		try {
			File file = new File( file_path );
			file.createNewFile();
			
			fos = new FileOutputStream(file);
			//Device ID
			fos.write(PictoSDK.getInstance().getDeviceId(context).getBytes() );
			fos.write('\n');
			
			//Original Data hashCode()
			String data_hashCode = Integer.toString(data.hashCode());
			fos.write(data_hashCode.getBytes());
			fos.write('\n');
			
			//Encrypt
			String encrypt_data = CryptoManager.encrypt(context, data);
			// No newline follows the encrypted text; load joins all remaining lines, so any line
			// breaks inside it are dropped on reading.
			fos.write(encrypt_data.getBytes());
			
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(fos != null ){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Consumes the first two lines. It returns the stored hash line when the first line equals
	 * this device's id, and null otherwise. An empty file or an IOException also yields null.
	 */
	private static String checkHeader(Context context, BufferedReader br){
		String result = null;
		
		String read_line, mac_address;
		try {
			mac_address = PictoSDK.getInstance().getDeviceId(context);
			read_line = br.readLine();
			if(!mac_address.equals(read_line)){
				return result;
			}
			
			result = br.readLine();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static String load(Context context, String file_path){
		String result = null;
		
		FileInputStream fis = null;
		BufferedReader br = null;
		try {
			String read_line;
			String original_data, data_hash_code, shooted_data_hash_code = null;
			
			File file = new File(file_path);
			// A missing file throws FileNotFoundException, an IOException caught below, so load
			// returns null.
			fis = new FileInputStream(file);
			
			br = new BufferedReader(new InputStreamReader( fis ));
			
			//헤더 processing
			data_hash_code = checkHeader(context, br);
			if(data_hash_code == null) return result;
			
			//Encrypted Data
			StringBuffer encrypt_data = new StringBuffer();			
			// Reads to the end of the stream; a read error keeps what was read so far and still
			// goes on to decrypt it.
			try {
				while(true){
					read_line = br.readLine();
					if(read_line == null) break;
					encrypt_data.append(read_line);					
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			//Decrypted Data & hashCode (Shoot)
			original_data = CryptoManager.decrypt(context, encrypt_data.toString() );
			shooted_data_hash_code = Integer.toString(original_data.hashCode());
			
			// A mismatch means the decrypted text is not what was saved, so null is returned.
			if(shooted_data_hash_code.equals(data_hash_code) == false) return result;
			
			//Successful decrypted data
			result = original_data;
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing the BufferedReader also closes the underlying stream; the second close is
			// then a no-op.
			if(br != null ){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if(fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return result;
	}
}
