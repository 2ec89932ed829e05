package ru.pelraro.mrgservice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.Pair2;

/** A plain HTTP client: url, headers and form params in, response code, message and body out. */
public class MRGSRestClient {
    public enum RequestMethod { GET, POST, DELETE }

    public final String url;
    public final List<Pair2> headers = new ArrayList<>();
    public final List<Pair2> params = new ArrayList<>();
    public int connectTimeout = 30000;
    public int readTimeout = 30000;
    /** Set when the server could not be reached. */
    public boolean noConnection;
    public int responseCode;
    public String responseMessage;
    public String response;
    public byte[] responseBytes;
    /** Where the response body is also written, when set. */
    public optional.Optional<OutputStream> outputStream = (optional.Optional) optional.Optional.EMPTY;

    public MRGSRestClient(String url) {
        this.url = url;
    }

    public void execute(RequestMethod method) throws IOException {
        StringBuilder query = new StringBuilder();
        for (Pair2 param : params) {
            if (query.length() > 0) query.append('&');
            query.append(URLEncoder.encode(String.valueOf(param.first), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.second), "UTF-8"));
        }
        String target = url;
        if (method == RequestMethod.GET && query.length() > 0) {
            target += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod(method.name());
            for (Pair2 header : headers) {
                connection.addRequestProperty(String.valueOf(header.first), String.valueOf(header.second));
            }
            // A server out of reach fails the connect, in the body write of a POST or else in the
            // response code call: it ends the request with noConnection set, which callers read,
            // and the failure's text as the message.
            try {
                if (method == RequestMethod.POST) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(query.toString().getBytes("UTF-8"));
                    out.close();
                }
                responseCode = connection.getResponseCode();
            } catch (java.net.ConnectException e) {
                noConnection = true;
                responseMessage = e.getMessage();
                return;
            }
            responseMessage = connection.getResponseMessage();
            InputStream in = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) bytes.write(buffer, 0, n);
                in.close();
            }
            responseBytes = bytes.toByteArray();
            if (outputStream.hasFirstValue()) outputStream.get().write(responseBytes);
            response = new String(responseBytes, "UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
