/*
 * Computes the CRC-32 checksum of a whole file by streaming it through java.util.zip.CRC32 in 4 KB
 * chunks. The input stream is closed in the finally block, whether reading succeeds or throws.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.CRC32;

public class CRCUtil {
	/**
	 * 计算文件的crc32校检码
	 * @param filePath 文件路径（包括文件名)
	 * @return	返回long类型 
	 * @throws IOException	文件未找到
	 */
	public static long crc32(String filePath) throws IOException{
		File file = new File(filePath);
        FileInputStream inputStream = new FileInputStream(file);
        try {
            CRC32 crc = new CRC32();
            byte [] buffer = new byte[1024 * 4];
            int cnt = 0;

            // read returns -1 only at end of stream, so the loop ends there; a read that returns
            // zero bytes adds nothing and the loop continues.
            while((cnt = inputStream.read(buffer)) >= 0){
                if (cnt > 0){
                    crc.update(buffer, 0, cnt);
                }
            }

            // CRC32 keeps its 32-bit result in the low bits of the long, so the value always lies
            // between 0 and 4294967295.
            return crc.getValue();
        } finally {
            inputStream.close();
        }
	}
}
