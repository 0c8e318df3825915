/*
 * Makes blocking HTTP requests and returns the reply as a string, a JSONObject or a JSONArray, so
 * it must run off the main thread. The getResponseString, getJSONFromUrl and getJSONArrayFromUrl
 * overloads all go through makeServiceCall. That method decodes the URL, sets the request method
 * from the GET, POST, PUT or DELETE constant, form-encodes parameters for non-GET requests and
 * reads the reply with inputStreamToString. Failures there are logged and come back as null.
 * funSendGETHTTPS and funSendGET are separate helpers that send browser-like headers and return
 * error text in place of a body when something fails.
 */
package com.ixbevia.indianrailway.Utilities;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON Parser File
 */
public class JSONParser {
    public static final String TAG = "JSONParser";
    /**
     * Method selectors compared by makeServiceCall; a value matching none of them sets no method,
     * so the connection keeps its default, GET.
     */
    public static final int GET = 1;
    public static final int POST = 2;
    public static final int PUT = 3;
    public static final int DELETE = 4;
    Context context;
    String deviceId;
    /**
     * Instance state used only by funSendGETHTTPS; overlapping calls on one JSONParser share this
     * field and replace each other's connection.
     */
    HttpsURLConnection urlConnectionS = null;

    /**
     * The context argument is not stored.
     */
    public JSONParser(Context context) {}

    /*
    * Get Response String from end point, with no request parameters
    * */
    public String getResponseString(String serviceUrl, int method, String Authorization) {

        // Null params means no request body is written, whatever the method.
        return makeServiceCall(serviceUrl, method, null, Authorization);
    }

    /*
    * Get Response String from end point, with request parameters
    * */
    public String getResponseString(String serviceUrl, int method, ContentValues params, String Authorization) {
        return makeServiceCall(serviceUrl, method, params, Authorization);
    }

    /*
    * Get JSONObject from end point, with no request parameters
    * */
    public JSONObject getJSONFromUrl(String serviceUrl, int method, String Authorization) {
        return getJSONFromUrl(serviceUrl, method, null, Authorization);
    }

    /*
    * Get JSONObject from end point, with request parameters
    * */
    public JSONObject getJSONFromUrl(String serviceUrl, int method, ContentValues params, String Authorization) {
        JSONObject jObj = null;
        Log.e(TAG, "getJSONFromUrl: ");
        try {
            // A null string means makeServiceCall failed, and jObj stays null; malformed JSON also
            // gives null after being logged.
            String json = makeServiceCall(serviceUrl, method, params, Authorization);
            if (json != null) {
                jObj = new JSONObject(json);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing data " + e.toString());
        }
        return jObj;
    }

    /*
    * Get JSONArray from end point, with no request parameters
    * */
    public JSONArray getJSONArrayFromUrl(String serviceUrl, int method, String Authorization) {
        return getJSONArrayFromUrl(serviceUrl, method, null, Authorization);
    }

    /*
   * Get JSONArray from end point, with request parameters
   * */
    public JSONArray getJSONArrayFromUrl(String serviceUrl, int method, ContentValues params, String Authorization) {
        JSONArray jArrayObject = null;
        Log.e(TAG, "getJSONArrayFromUrl");
        try {
            // A reply that is a JSON object rather than an array fails to parse here, so this
            // returns null.
            String jsonString = makeServiceCall(serviceUrl, method, params, Authorization);
            if (jsonString != null) {
                Log.e("jsonString", jsonString);
                jArrayObject = new JSONArray(jsonString);
            }

        } catch (JSONException e) {
            Log.e(TAG, "Error parsing data " + e.toString());
        }
        return jArrayObject;
    }

    /*
    * Method requesting webservice with specified parameters
    * */
    private String makeServiceCall(String serviceUrl, int method, ContentValues params, String Authorization) {
        Log.e(TAG, "makeServiceCall");
        String response = null;
        HttpURLConnection conn = null;
        try {
            // Decoding first lets callers pass a percent-encoded URL; for example, "a%20b" becomes
            // "a b". A literal "+" also becomes a space. If decoding fails, the URL is used as
            // given.
            serviceUrl = URLDecoder.decode(serviceUrl, "UTF-8");
            Log.e(TAG, "makeServiceCall: Url: " + serviceUrl);
        } catch (Exception e) {

        }
        try {
            URL url = new URL(serviceUrl);
            conn = (HttpURLConnection) url.openConnection();
            // 200000 ms, that is 200 seconds, for both the connect and the read timeout.
            conn.setConnectTimeout(200000);
            conn.setReadTimeout(200000);
            conn.setAllowUserInteraction(false);
            conn.setInstanceFollowRedirects(true);

            if (method == POST) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setDoInput(true);
            } else if (method == GET) {
                conn.setRequestMethod("GET");
            } else if (method == PUT) {
                conn.setRequestMethod("PUT");
                conn.setDoOutput(true);
            } else if (method == DELETE) {
                conn.setRequestMethod("DELETE");
                conn.setDoOutput(true);
            }

            conn.setRequestProperty("Accept", "application/json");
            // The header is sent only for a non-empty token; null or "" leaves it out.
            if (Authorization != null && Authorization.length() > 0)
                conn.setRequestProperty("Authorization", Authorization);
            // GET never carries a body, even when params are supplied, so GET parameters must
            // already be in the URL.
            if (!(method == GET) && params != null) {
                StringBuilder requestBody = new StringBuilder();
                // Each key and value is URL-encoded and the pairs are joined with "&"; for
                // example, {q: "a b", n: 2} gives "q=a+b&n=2". Values go through String.valueOf,
                // so a null value is sent as the text "null".
                for (String key : params.keySet()) {
                    if (requestBody.length() != 0)
                        requestBody.append('&');

                    requestBody.append(URLEncoder.encode(key, "UTF-8"))
                            .append('=')
                            .append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
                }
                // After URL-encoding the body is ASCII, so its byte count equals its character
                // count and matches what is written below.
                byte[] outputInBytes = requestBody.toString().getBytes("UTF-8");
                conn.setRequestProperty("Content-Length", Integer.toString(outputInBytes.length));
                OutputStream os = new BufferedOutputStream(conn.getOutputStream());
                os.write(outputInBytes);
                // Closing the buffered stream flushes the whole body before the response is
                // requested.
                os.close();
            }

            // getInputStream throws for error statuses such as 404; the exception is caught below,
            // so the method returns null.
            conn.connect();
            response = inputStreamToString(new BufferedInputStream(conn.getInputStream()));
            Log.e(TAG, "ServerResponse" + response);
        } catch (Exception e) {
            Log.e("makeServiceCall: ", "Error" + e.toString());
        } finally {
            try {
                if (conn != null) {
                    // Runs in finally, so the connection is released even after an exception.
                    conn.disconnect();
                }
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
        // Null on any failure; otherwise the body with its line breaks removed.
        return response;
    }

    /*
    * Method to convert response inputstream to String
    * */
    private static String inputStreamToString(InputStream in) {
        // Lines are joined without separators, so a multi-line reply loses its line breaks. On a
        // read error the result is "", because string is assigned only after the loop finishes.
        String string = "";
        if (in == null) {
            return "";
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            string = sb.toString();
            reader.close();
        } catch (Exception e) {
            Log.e("inputStreamToString: ", "Error" + e.toString());
        }

        return string;
    }

    /**
     * Sends strparameter as a form-encoded POST body over HTTPS, with browser-style headers and
     * the given Referer. It returns the reply with line breaks removed, or the exception's text on
     * failure, so an error looks like an ordinary string to the caller.
     */
    public String funSendGETHTTPS(String strUrl, String strparameter, String refer) {
        String strResponse = "";

        try {

            URL _strURL = new URL(strUrl);
            urlConnectionS = (HttpsURLConnection) _strURL.openConnection();
            urlConnectionS.setDoOutput(true);
            urlConnectionS.setDoInput(true);
            urlConnectionS.setRequestMethod("POST");

            urlConnectionS.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.2) Gecko/2008070208 Firefox/13.0.1");
            urlConnectionS.setRequestProperty("Accept", " text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
            urlConnectionS.setRequestProperty("Accept-Language", "en-us,en;q=0.5");
            urlConnectionS.setRequestProperty("Upgrade-Insecure-Requests", "1");
            urlConnectionS.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnectionS.setRequestProperty("Referer", refer);
            // Fixed-length mode needs the exact byte count; the length and the write both use
            // getBytes with the platform charset, so they agree.
            urlConnectionS.setFixedLengthStreamingMode(strparameter.getBytes().length);

            OutputStream out = new BufferedOutputStream(urlConnectionS.getOutputStream());

            out.write(strparameter.getBytes());
            out.flush();
            out.close();

            BufferedReader br = new BufferedReader(new InputStreamReader(urlConnectionS.getInputStream()));
            String line = null;

            StringBuilder sb = new StringBuilder();

            while ((line = br.readLine()) != null) {

                sb.append(line);

            }
            br.close();
            strResponse = sb.toString();

        } catch (Exception e) {
            strResponse = e.toString();

        } finally {
            if (urlConnectionS != null) {
                urlConnectionS.disconnect();
            }
        }
        return strResponse;
    }

    /**
     * Sends a plain GET with a desktop browser User-Agent and an optional Referer, and returns the
     * body with line breaks removed.
     */
    public String funSendGET(String strUrl, String strRefer) throws Throwable {
        String strResponse = "";
        HttpURLConnection urlConnection;
        try {
            URL _strURL = new URL(strUrl);
            urlConnection = (HttpURLConnection) _strURL.openConnection();
        } catch (Exception e) {
            // Failures to parse the URL or open the connection return the exception's text instead
            // of throwing.
            return e.toString();
        } catch (Throwable e) {
            return "Done";
        }
        try {
            // A null strRefer throws a NullPointerException here, which the catch below turns into
            // "Done"; an empty string skips the header.
            if (!strRefer.equals("")) {
                urlConnection.setRequestProperty("Referer", strRefer);
            }
            urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/53.0.2785.116 Safari/537.36");
            BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line = null;

            StringBuilder sb = new StringBuilder();

            while ((line = br.readLine()) != null) {

                sb.append(line);

            }

            br.close();
            strResponse = sb.toString();
            urlConnection.disconnect();

        } catch (Throwable e) {
            // any failure while reading is reported as "Done"
            strResponse = "Done";
        }
        // Callers get "Done" for any read failure, including HTTP error statuses where
        // getInputStream throws.
        return strResponse;
    }

}
