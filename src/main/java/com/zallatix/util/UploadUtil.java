/*
 * Builds a multipart/form-data POST by hand: each text parameter becomes a part, each file is then
 * streamed in 8 KB chunks as its own part, and the closing boundary is written last. The reply
 * body is read in full and returned as a UTF-8 string. A non-200 status or any IOException instead
 * returns the JSON object built by error(), so no IOException escapes and callers can parse every
 * result the same way.
 */
package com.zallatix.util;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 上传文件：multipart/form-data 方式 POST 文字参数和文件，返回服务器的应答
 */
public class UploadUtil {

	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";

	/**
	 * @param textParams 文字参数（act、data）
	 * @param fileParams 文件参数：字段名 -> 本地文件路径
	 * @return 服务器返回的 JSON；失败时返回 {"errcode":"1","msg":原因,"result":""}，调用方照样能解析
	 */
	public static String formUpload(String urlStr, Map<String, String> textParams,
			Map<String, String> fileParams) {
		// A random UUID makes the boundary unlikely to occur inside file bytes, where it would end
		// a part early.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(urlStr).openConnection();
			// 10 s to connect and 30 s per read; a stall past these raises an IOException, which
			// is caught below.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + boundary);

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (textParams != null) {
				for (Map.Entry<String, String> entry : textParams.entrySet()) {
					StringBuilder sb = new StringBuilder();
					sb.append(PREFIX).append(boundary).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"")
							.append(entry.getKey()).append("\"").append(LINE_END);
					sb.append("Content-Type: text/plain; charset=UTF-8")
							.append(LINE_END);
					sb.append(LINE_END);
					// A null value is sent as an empty part rather than as the text null.
					sb.append(entry.getValue() == null ? "" : entry.getValue());
					sb.append(LINE_END);
					out.write(sb.toString().getBytes("UTF-8"));
				}
			}
			if (fileParams != null) {
				for (Map.Entry<String, String> entry : fileParams.entrySet()) {
					File file = new File(entry.getValue());
					StringBuilder sb = new StringBuilder();
					sb.append(PREFIX).append(boundary).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"")
							.append(entry.getKey()).append("\"; filename=\"")
							.append(file.getName()).append("\"").append(LINE_END);
					sb.append("Content-Type: application/octet-stream")
							.append(LINE_END);
					sb.append(LINE_END);
					out.write(sb.toString().getBytes("UTF-8"));
					// Opened per file and closed in finally, so a read error does not leak the
					// handle; a missing path throws FileNotFoundException, and the whole upload
					// becomes an error reply.
					InputStream in = new FileInputStream(file);
					try {
						byte[] buffer = new byte[8192];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						in.close();
					}
					out.write(LINE_END.getBytes("UTF-8"));
				}
			}
			// The final boundary gets a trailing -- to mark the end of the body.
			out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();

			// Blocks until the status arrives; any code other than 200 returns an error reply, and
			// the body is not read.
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				return error("服务器返回 " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					body.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			return body.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return error("上传失败：" + e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Builds the reply with Gson's JsonObject, so quotes or backslashes in msg are escaped.
	 */
	private static String error(String msg) {
		JsonObject json = new JsonObject();
		json.addProperty("errcode", "1");
		json.addProperty("msg", msg);
		json.addProperty("result", "");
		return json.toString();
	}
}
