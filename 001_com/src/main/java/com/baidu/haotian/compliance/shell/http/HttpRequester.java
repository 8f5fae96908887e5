/*
 * Sends one HTTP GET or POST through HttpURLConnection and returns the response body as a String.
 * get and post store the method and URL in fields. openConnection builds a connection from those
 * fields plus default and caller headers, openResponseStream sends any body and requires status
 * 200, and readBody drains the stream, gunzipping when gzipEncoded is set. gzipEncoded is written
 * by openResponseStream and read by readBody, and url and requestMethod are written per call, so
 * one instance should not run requests concurrently. Both entry points tag thread traffic first
 * and clear the tag in finally.
 */
package com.baidu.haotian.compliance.shell.http;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

import com.baidu.haotian.compliance.shell.helper.ComplianceHelper;

public class HttpRequester {
	public String url;
	public Context context;
	public String requestMethod;
	/**
	 * Set for each response by openResponseStream from the Content-Encoding header; readBody
	 * decompresses only when it is true.
	 */
	public boolean gzipEncoded = Boolean.FALSE;

	public HttpRequester(Context context) {
		this.context = context;
	}
	
    /**
     * Writes reqData as the body when it is non-null, else takes the GET path. A non-200 status
     * becomes NetworkErrorException with the code as message, e.g. a 404 response gives "404".
     * Returns the raw, possibly gzip-compressed stream, which the caller must close.
     */
    public final InputStream openResponseStream(byte[] reqData, HttpURLConnection connection) throws NetworkErrorException, IOException {
    	InputStream inputStream = null;
    	BufferedOutputStream bos = null;
    	try {
        	// 开始建立连接
    		if (reqData == null) {
                // 如果requestBody为空，表示http <strong>GET</strong>
                // 获取响应
                int code = connection.getResponseCode();
            	if(code != HttpURLConnection.HTTP_OK){
            		throw new NetworkErrorException(String.valueOf(code));
            	}
                inputStream = connection.getInputStream();
                String contentEnc = connection.getContentEncoding();
                // getContentEncoding gives null when the header is absent, and equalsIgnoreCase is
                // false for null, so this branch and the POST branch below decide the same way.
                if (!TextUtils.isEmpty(contentEnc) && "gzip".equalsIgnoreCase(contentEnc)) {
                	gzipEncoded = true;
                } else {
                	gzipEncoded = false;
                }
                // 返回结果
                return inputStream;
            }
    		
    		// The body must be written before getResponseCode, because asking for the status sends
    		// the request and the output stream can no longer be used after that.
    		bos = new BufferedOutputStream(connection.getOutputStream());
            bos.write(reqData);
            bos.flush();
    		// 获取服务端响应
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
            	throw new NetworkErrorException(String.valueOf(code));
            }
            
            // 获取响应输入流对象
            inputStream = connection.getInputStream();
            String contentEnc = connection.getContentEncoding();
            if ("gzip".equalsIgnoreCase(contentEnc)) {
            	gzipEncoded = true;
            } else {
            	gzipEncoded = false;
            }
            
            // 返回结果
            return inputStream;
    	} catch (IOException | NetworkErrorException e) {
    		// IOException and NetworkErrorException pass through unchanged, so callers see the
    		// real status code or I/O error.
    		throw e;
    	} catch (Throwable e) {
    		// 其他异常统一转换为IOException
    		throw new IOException();
    	} finally {
    		// Only the request body stream is closed here; the returned input stream stays open
    		// for readBody.
    		if (bos != null) {
				try {
					bos.close();
				} catch (Throwable e) {
				}
    		}
    	}
    }
	
	/**
	 * With a null reqData, openResponseStream skips writing a body even though the method is still
	 * POST.
	 */
	public String post(String url, byte[] reqData, Map<String, String> headers) throws NetworkErrorException, IOException {
		try {
			// Tags this thread's socket traffic for the platform's network statistics; any failure
			// is ignored so tagging cannot stop the request.
			TrafficStats.setThreadStatsTag(155648);
		} catch (Throwable e) {
		}
		
		try {
			// Context is needed later for the connectivity lookup and the device id, so the
			// request is refused up front without it.
			if (null == context) {
				throw new NetworkErrorException("Not allow background connect.");
			}
			
			// openConnection reads these two fields, so they must be set before it is called.
			this.requestMethod = "POST";
			this.url = url;
			
			String result = null;
			InputStream is = null;
			HttpURLConnection connection = null;
	        try {
	        	// 打开http连接对象
	        	connection = openConnection(headers);
	        	// 开始建立连接，获取诺服务端返回响应为null则链接失败
	        	is = openResponseStream(reqData, connection);
	        	result = readBody(is);
	        } finally {
	        	// The stream is closed before disconnect, and both run even when reading throws.
	        	if (is != null) {
	        		is.close();
	        	}
	        	if (connection != null) {
	        		connection.disconnect();
	        	}
	        }
	        
	        return result;
		} finally {
			ComplianceHelper.clearTrafficTag();
		}
	}
	
	/**
	 * Same flow as post, but it passes a null body so openResponseStream takes its GET path.
	 */
	public String get(String url, Map<String, String> headers) throws NetworkErrorException, IOException {
        try {
			TrafficStats.setThreadStatsTag(155648);
		} catch (Throwable e) {
		}
        try {
            if (null == context) {
                throw new NetworkErrorException("Not allow background connect.");
            }

            String result = null;
            InputStream is = null;
            HttpURLConnection connection = null;
            try {
                requestMethod = "GET";
                this.url = url;
                // 打开http连接对象
                connection = openConnection(headers);
                // 开始建立连接，获取诺服务端返回响应为null则链接失败
                is = openResponseStream(null, connection);
                result = readBody(is);
            } finally {
                if (is != null) {
                    is.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }

        return result;
        } finally {
            ComplianceHelper.clearTrafficTag();
        }
    }

    /**
     * Builds and configures the connection without connecting; the request is sent later by
     * openResponseStream.
     */
    public final HttpURLConnection openConnection(Map<String, String> headers) throws IOException {
    	if (TextUtils.isEmpty(requestMethod) || TextUtils.isEmpty(url)) {
    		throw new IllegalArgumentException();
        }

        // Any other method falls back to POST, e.g. "PUT" becomes "POST".
        if (!"POST".equals(requestMethod) && !"GET".equals(requestMethod)) {
            requestMethod = "POST";
        }
    	
        URL url = new URL(this.url);
    	URLConnection connection = null;

    	boolean isWifi = false;
        String proxyHost = null;
        // On Wi-Fi the proxy lookup is skipped, so proxyHost stays null and the direct branch
        // below is taken.
        int proxyPort = 80;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (null != info && ConnectivityManager.TYPE_WIFI == info.getType()) {
        	isWifi = true;
        }
        
        if (!isWifi) {
            proxyHost = System.getProperties().getProperty("http.proxyHost");
            String proxyPortStr = System.getProperties().getProperty("http.proxyPort");
            // A missing or non-numeric port becomes -1 and fails the proxyPort > 0 test: "8080"
            // gives an HTTP proxy on port 8080, while "abc" gives a direct connection.
            if (!TextUtils.isEmpty(proxyPortStr)) {
            	try {
            		proxyPort = Integer.parseInt(proxyPortStr);
                } catch (Throwable e) {
                	proxyPort = -1;
                }
            } else {
            	proxyPort = -1;
            }
        }

        if ((proxyHost != null) && (proxyPort > 0)) {
            // createUnresolved does no DNS lookup of the proxy host at this point.
            InetSocketAddress sa = InetSocketAddress.createUnresolved(proxyHost, proxyPort);
            Proxy proxy = new Proxy(Proxy.Type.HTTP, sa);
            connection = url.openConnection(proxy);
        } else {
            connection = url.openConnection();
        }

        // The cast holds for http and https URLs; another scheme would throw ClassCastException
        // here.
        HttpURLConnection httpConnection = (HttpURLConnection) connection;
        if ("https".equals(url.getProtocol())) {
        	HttpsURLConnection httpsConn = (HttpsURLConnection) httpConnection;
            try {
				// A failure to set the verifier is swallowed, leaving the connection's existing
				// verifier in place.
				httpsConn.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
			} catch (Throwable e) {
			}
        }

        httpConnection.setRequestMethod(requestMethod); // 请求方式
        httpConnection.setDoInput(true); // 输入正文
        if ("POST".equals(requestMethod)) {
        	httpConnection.setDoOutput(true); // 输出正文
        }
        httpConnection.setInstanceFollowRedirects(true); // 自动跳转
        // Both timeouts are 120000 ms, i.e. two minutes each.
        httpConnection.setConnectTimeout(120000); // 连接超时
        httpConnection.setReadTimeout(120000); // 读取数据超时
        
		// 设置User-Agent
        StringBuilder builder = new StringBuilder();
        // User-Agent has four slash-separated parts: a fixed prefix, the first element of
        // getVersionInfo, the XMgetVersionName value, and a fixed version string.
        builder.append("haotian_compliance").append("/").append(ComplianceMode.getVersionInfo(context)[0]).append("/")
               .append(ComplianceHelper.XMgetVersionName(context)).append("/");
        builder.append("3.6.5.0");
        
        String userAgent = builder.toString();
        httpConnection.setRequestProperty("User-Agent", userAgent);

        // 设置http请求头Pragma,不适用缓存
        httpConnection.setRequestProperty("Pragma", "no-cache");
        httpConnection.setRequestProperty("Accept", "*/*");
        httpConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        httpConnection.setRequestProperty("Accept-Encoding", "gzip");
        httpConnection.setRequestProperty("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
        // The device id is sent only as an MD5 hex digest; md5 returns null for an empty id.
        httpConnection.setRequestProperty("x-device-id", Md5Utils.md5(ComplianceHelper.getDeviceId(context)));
		httpConnection.setRequestProperty("x-auth-ver", "2");
        // Caller headers are applied last, so they replace any same-named default set above, such
        // as Content-Type.
        if (null != headers && headers.size() > 0) {
        	Iterator<Entry<String,String>> iter = headers.entrySet().iterator();
        	while (null != iter && iter.hasNext()) {
        		Entry<String,String> entry = iter.next();
        		httpConnection.setRequestProperty(entry.getKey(), entry.getValue());
        	}
        }
        return httpConnection;
    }
    
    /**
     * Reads the whole stream into memory in 1 KB chunks, then gunzips it in 2 KB chunks when
     * gzipEncoded is set, and decodes with the platform default charset.
     */
    public final String readBody(InputStream inputStream) throws IOException {
    	if (inputStream == null) {
    		throw new IOException("InputStream");
    	}

		try {
            ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
            int rc;
            byte[] buff = new byte[1024];
            while ((rc = inputStream.read(buff)) != -1) {
            	swapStream.write(buff, 0, rc);
            }

            byte[] responseBytes = swapStream.toByteArray();
            swapStream.close();

			if(responseBytes == null){
				throw new IOException("responseBytes");
			}
			if(gzipEncoded){
				// 进行数据的解压显示
				ByteArrayInputStream gzipInput = new ByteArrayInputStream(responseBytes);
				ByteArrayOutputStream zipOutput = new ByteArrayOutputStream();
				GZIPInputStream gzin = new GZIPInputStream(gzipInput);
				byte[] tmpdata = new byte[2048];
				int    nread = 0;
				while ((nread = gzin.read(tmpdata, 0, tmpdata.length)) != -1) {
					zipOutput.write(tmpdata, 0, nread);
				}
				gzin.close();
				byte[] result = zipOutput.toByteArray();
				responseBytes = result;

				zipOutput.flush();
				zipOutput.close();
				gzipInput.close();
			}
			if(responseBytes == null){
				throw new IOException();
			}
            return new String(responseBytes);
		} catch (Throwable e) {
		}

		// Any failure inside the try, including a corrupt gzip body, is reported here as an
		// IOException with no message.
		throw new IOException();
	}
}
