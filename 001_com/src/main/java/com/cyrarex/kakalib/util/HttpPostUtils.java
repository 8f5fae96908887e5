package com.cyrarex.kakalib.util;

import android.net.http.AndroidHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class HttpPostUtils {
	public static int CONNECTION_TIMEOUT = 10000; // 10秒
	public static int TIMEOUT_SOCKET = 15000; // 15秒
	
	/**
	 * 获取url返回的内容。
	 * @param url 网址，请求URl
	 * @param params POST表单参数
	 * @param headers http的header参数
	 * @throws HttpResponseException 端口请求返回服务器非正常状态
	 * @throws IOException  流读取出现异常
     * @throws ClientProtocolException http协议异常
	 */
	public static String getUrlContent(String url, HashMap<String, String> params, HashMap<String, String> headers) throws ClientProtocolException, HttpResponseException, IOException  {
		return readInputStream2String(getUrlInputStream(url, params, headers));
    }
	
	/**
	 * 获取url返回的信息流，无关headner时使用。
	 * @param url 网址，请求URl
	 * @throws HttpResponseException 端口请求返回服务器非正常状态
	 * @throws IOException  流读取出现异常
     * @throws ClientProtocolException http协议异常
	 */
	public static InputStream getUrlInputStream(String url) throws ClientProtocolException, HttpResponseException, IOException  {
		return getUrlInputStream(url, null, null);
    }
	
	/**
	 * 获取url返回的信息流,header不为空时使用。
	 * @param url 网址，请求URl
	 * @param headers http的header参数
	 * @throws HttpResponseException 端口请求返回服务器非正常状态
	 * @throws IOException  流读取出现异常
     * @throws ClientProtocolException http协议异常
	 */
	public static InputStream getUrlInputStreamWithHeaders(String url, HashMap<String, String> headers) throws ClientProtocolException, HttpResponseException, IOException  {
		return requestDoPost(url, null , headers);
	}
	
	/**
	 * 获取url返回的信息流。
	 * @param url 网址，请求URl
	 * @param params POST表单参数
	 * @param headers http的header参数
	 * @throws HttpResponseException 端口请求返回服务器非正常状态
	 * @throws IOException  流读取出现异常
     * @throws ClientProtocolException http协议异常
	 */
	public static InputStream getUrlInputStream(String url, HashMap<String, String> params, HashMap<String, String> headers) throws ClientProtocolException, HttpResponseException, IOException  {
		return requestDoPost(url, params , headers);
	}
	
	/**
	 * Returns the encoded form when the string parses as a URL, and otherwise the unmodified
	 * input.
	 */
	public static String urlEncode(String urlString) {
		URL url = urlEncodeAnd2URL(urlString);
		if(url != null) {
			return url.toString();
		}
		return urlString;
    }
	/**
	 * 对url进行ENCODE，返回URL
	 * @param urlString 要访问的地址
	 * @return 返回URL，地址非法时返回null
	 */
	public static URL urlEncodeAnd2URL(String urlString) {
		URL url = null;
		try {
			url = new URL(urlString);
			// The multi-argument URI constructor quotes characters that are illegal in each part,
			// so a space in the path or query becomes %20.
			// A string that already parses as a URI is kept as it is.
			if (!isLegalUri(urlString)) {
				url = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef()).toURL();
			}
		} catch (MalformedURLException e) {
			// Here the first parse failed, so url is still null and null is returned.
			return url;
		} catch (URISyntaxException e) {
			// Here only the re-encoding failed, so the URL parsed on the first line is returned
			// unencoded.
			return url;
		}
        return url;
    }

	private static boolean isLegalUri(String urlString) {
		try {
			new URI(urlString);
			return true;
		} catch (URISyntaxException e) {
			return false;
		}
	}
	
	
	/**
	 * 基本功能都是通过这方法来实现的，返回的都是输入流
     * 
     * @param url
     *            要请求的URl，
     * @param params
     *            POST表单参数
     * @param headers
     *            httpheader参数
     * @return 返回一个输入流
	 * @throws HttpResponseException 端口请求返回服务器非正常状态
	 * @throws IOException  流读取出现异常
     * @throws ClientProtocolException http协议异常
	 */
	private static InputStream requestDoPost(String url, HashMap<String, String> params, HashMap<String, String> headers) throws ClientProtocolException, HttpResponseException, IOException  {
		AndroidHttpClient client;
		HttpResponse response;
		InputStream inputStream;
        client = SharedHttpClient.getSingleHttpClient();
        // Encoding must come before building the HttpPost, because that constructor rejects
        // strings with illegal URI characters such as a raw space.
        url = urlEncode(url);
        final HttpPost httpPost = new HttpPost(url);

        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // setHeader replaces any earlier header of the same name, so each key is sent
                // once.
                httpPost.setHeader(header.getKey(), header.getValue());
            }
        }
        
        if (params != null && !params.isEmpty()){
        	List<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();
        	for (Map.Entry<String, String> param : params.entrySet()) {
        		BasicNameValuePair nameValue = new BasicNameValuePair(param.getKey(), param.getValue());  
        		nameValuePair.add(nameValue);
        	}
			if(!nameValuePair.isEmpty()) {
				// The form body is encoded as UTF-8 so non-ASCII values keep their characters.
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePair, "UTF-8");
				httpPost.setEntity(entity);
			}
		}
        response = client.execute(httpPost);
        int succ = response.getStatusLine().getStatusCode();
        // Only 200 counts as success, so other 2xx codes also throw; abort releases the connection
        // before throwing.
        if (succ != HttpStatus.SC_OK) {
        	httpPost.abort();
        	throw new HttpResponseException(succ, "respose:"+succ);
        }
        // The caller owns this stream and must close it to free the connection of the shared
        // client; readInputStream2String closes it.
        inputStream = response.getEntity().getContent();
        return inputStream;
    }
    
    /**
     * 把inputStream解析为String，并关闭输入流。
     * @param inputStream
     * @return 返回读取到的字符串，输入流为null时返回null;
     */
    public static String readInputStream2String(InputStream inputStream) {
    	if (inputStream == null) {
			return null;
		}
    	// With no charset given, the reader decodes with the platform default charset.
    	BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        try {
			// readLine drops line breaks, so a multi-line body comes back joined with no
			// separators. A read error ends the loop and returns whatever was read so far.
			for (String tempString = reader.readLine(); tempString != null; tempString = reader
			        .readLine()) {
			    sb.append(tempString);
			}
		} catch (IOException e) {
		} // 读取远程返回的数据
        try {
			reader.close();
		} catch (IOException e) {
		}
    	try {
			inputStream.close();
		} catch (IOException e) {
		} // 断开连接释放资源
    	return sb.toString();
    }
}
