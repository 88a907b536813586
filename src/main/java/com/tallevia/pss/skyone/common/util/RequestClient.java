/*
 * Static HTTP gateway that maps each ExtendedRequestType to an entry in the uri_config.xml asset
 * and builds its URL. It sends the request through one shared HttpClientWrapper, and for
 * fetchObject and fetchByKey it decodes the reply and parses the JSON into the configured model
 * class. The client, cookie store, config and base URL are all created together when the class
 * loads, and setDomainIndex later switches the base URL that every path is built from. A
 * per-request timeout that is not positive, or a port, encryption or decryption type of 0, falls
 * back to the config's global value. Depending on port type, prepareRequest either sends
 * parameters as given or wraps them, optionally encrypted, in a CommonRequestBean sent to the
 * common-request endpoint.
 */
package com.tallevia.pss.skyone.common.util;

import com.thoughtworks.xstream.XStream;
import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.http.request.HttpMethod;
import com.tallevia.mr.http.request.HttpResponse2;
import com.tallevia.mr.http.request.RequestParams;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.HttpClientWrapper;
import com.tallevia.mr.util.IoUtils;
import com.tallevia.mr.util.JsonUtils;
import com.tallevia.mr.util.XStreamHelper;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.model.CommonRequestBean;
import com.tallevia.pss.skyone.common.model.InOutNet;
import com.tallevia.pss.skyone.common.model.RequestParamModel;
import com.tallevia.pss.skyone.common.model.UriConfig;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.security.CipherText;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;

/**
 * 封装发送各种request请求，执行网路连接
 * 
 * 
 */
public final class RequestClient {

    /** 打印日志常量 */
    private static final String TAG = RequestClient.class.getSimpleName();

    /** 第一部分 Http实体部分 */
    private static HttpClientWrapper client = getHttpClient();

    /** 第二部分 cookie管理*/
    private static CookieStore cookieStore;

    /** 第三部分 Uri管理 */
    /** uri配置文件 */
    private static UriConfig uriConfig;
    // 域名
    private static String baseUrl;

    /**
     * Decoded text of the most recent fetchResult reply, or null when that call got no content;
     * every call overwrites it.
     */
    private static String lastResponse;

    /** 私有的构造方法 */
    private RequestClient() {

    }
    
    /**
     * get CookieStore
     * 
     * @return CookieStore
     */
    public static CookieStore getCookieStore() {
        return cookieStore;
    }

    /**
     * Runs from the static initializer of client, so the null check passes once. It also fills
     * cookieStore, uriConfig and baseUrl, and these survive because those fields have no
     * initializers that would run afterwards. The stored net state is used as a position in the
     * domain list.
     */
    private static synchronized HttpClientWrapper getHttpClient() {
        if (client == null) {
            client = new HttpClientWrapper();
            cookieStore = new BasicCookieStore();
            client.setCookieStore(cookieStore);
            client.setUserAgent("android");
            client.resetRequestTime();
            client.setFewerRetries();
            // Loading the config may rewrite the stored net state, so it has to happen before the
            // index is read below.
            uriConfig = loadUriConfig();

            final int netIndex = AppPreferences.getInstance()
                .getNetState();
            InOutNet netType = uriConfig.getDomainList().get(netIndex);

            baseUrl = netType.getUri();

        }

        return client;
    }
    
    /**
     * 加载uri配置文件
     * 
     * @return UriConfig
     */
    private static UriConfig loadUriConfig() {
        XStream xstream = XStreamHelper.createXStream();
        xstream.alias("property", Map.Entry.class);
        xstream.alias("key", String.class);
        xstream.processAnnotations(UriConfig.class);
        InputStream is = null;
        UriConfig config = null;
        try {
            is = SkyOneApplication.getInstance().getAssets().open("uri_config.xml");
            config = XStreamHelper.parse(is, UriConfig.class);
            int defNetType = config.getDefaultNetType();
            // A stored net state of 1 is replaced with the config's default type before
            // getHttpClient reads it as the domain index.
            if (AppPreferences.getInstance().getNetState() == 1) {
                AppPreferences.getInstance().setNetState(defNetType);
            }
        } catch (IOException ioe) {
            AppLogger.error(TAG, ioe);
        } finally {
            IoUtils.closeQuietly(is);
        }
        return config;
    }

    /**
     * 发送request请求
     * 
     * @param requestType 请求类型（枚举类型）
     * @param params 请求参数
     * @return InputStream
     * @throws ErrorCodeException 错误内容
     */
    public static InputStream openStream(ExtendedRequestType requestType, NameValuePair... params)
        throws ErrorCodeException {
        AppLogger.debugFormat(TAG, "HTTP getInputStream is %s", requestType);

        List<NameValuePair> mParams = new ArrayList<NameValuePair>(params.length);
        Collections.addAll(mParams, params);

        RequestParams mRequestParams = new RequestParams();
        mRequestParams.setParams(mParams);

        // Model entries are looked up by the enum's toString here, while buildRequestPath looks
        // them up by getValue.
        UriConfig.UriModel model = RequestClient.uriConfig.getUriModels().get(requestType.toString());

        AppLogger.debug(TAG, "timeOut2 == " + model.getTimeOut());
        //设置超时
        int timeOut = model.getTimeOut() > 0 ? model.getTimeOut() : 
            RequestClient.uriConfig.getTimeOut();
        // The timeout is set on the shared client, so it stays in effect for later requests until
        // another call sets its own.
        RequestClient.client.setTimeout(timeOut);

        // Method type 0 means GET; any other value means POST.
        HttpMethod method = model.getMethodType() == 0 ? HttpMethod.GET : HttpMethod.POST;
        // The stream is returned as the wrapper gives it, with no decryption or JSON parsing.
        return client.execute(method, buildRequestPath(requestType), mRequestParams);
    }
    
    /**
     * 获得请求结果
     * @param requestType 请求类型
     * @param params 请求参数
     * @param json json字符串
     * @return T 返回结果
     * @throws ErrorCodeException 错误代码
     */
    private static <T> T fetchResult(ExtendedRequestType requestType, List<NameValuePair> params,
        String json) throws ErrorCodeException {
        AppLogger.debugFormat(TAG, "HTTP getResult is %s", requestType);

        T obj = null;
        HttpMethod method;

        // URL方法类型，0是get，1是post
        String methodTypeString = requestType.toString();
        UriConfig.UriModel model = RequestClient.uriConfig.getUriModels().get(methodTypeString);

        String path = buildRequestPath(requestType);
        String baseFhr = uriConfig.getModelPackage();

        String packageString = model.getModelName();
        // A model name starting with a dot is relative to the config's model package: package
        // com.a.model with name .Flight gives com.a.model.Flight. Any other name is used as a full
        // class name.
        if (packageString.charAt(0) == '.') {
            packageString = baseFhr + packageString;
        }
        method = model.getMethodType() == 0 ? HttpMethod.GET : HttpMethod.POST;

        AppLogger.debug(TAG, "timeOut2 == " + model.getTimeOut());
        //设置超时
        int timeOut = model.getTimeOut() > 0 ? model.getTimeOut() : 
            RequestClient.uriConfig.getTimeOut();
        RequestClient.client.setTimeout(timeOut);
        
        /** 实体类对象 */
        Class<T> clazz = null;

        try {
            // An unknown class name is traced and stops the call before any request is sent.
            clazz = (Class<T>) Class.forName(packageString);
        } catch (ClassNotFoundException e) {
            AppLogger.trace(TAG);
            throw new ErrorCodeException(e);
        }

        RequestParamModel rpm = 
                new RequestParamModel(method, path, 
                        params, json, model);

        // prepareRequest may replace the URL, method, JSON body and parameters before sending.
        rpm = prepareRequest(rpm, requestType, model);

        // source is null when the request failed with an IOException.
        String source = sendRequest(rpm);
        String response = source;

        // A decryption type of 0 in the model defers to the config. Type 1 means the reply is used
        // as received, and 2 or 3 pick a CipherText decryption mode.
        int decryptionType = 0;
        if (rpm.getmModel().getDecryptionType() == 0) {
            decryptionType = uriConfig.getDecryptionType();
        } else {
            decryptionType = rpm.getmModel().getDecryptionType();
        }
        if (decryptionType != 1) {
            response = encryptOrDecrypt(source, decryptionType, false);

        }

        if (source != null) {
            AppLogger.debugContent(TAG, clazz.getSimpleName(), response);
        }
    
        lastResponse = response;

        // A null reply yields a null result rather than an exception.
        if (response != null) {
            obj = JsonUtils.fromJson(response, clazz);
        }

        return obj;
    }

    /**
     * 方法说明 准备request请求
     * @param rpm RequestParamModel
     * @param requestType ExtendedRequestType
     * @param model UriModel
     * @return RequestParamModel
     */
    private static RequestParamModel prepareRequest(RequestParamModel rpm, 
        ExtendedRequestType requestType, UriConfig.UriModel model) {
        // 准备Request请求
        int portType = 0;
        // A port type of 0 in the model defers to the config. Type 1 leaves the request untouched,
        // and any other type wraps it in a CommonRequestBean.
        if (model.getPortType() == 0) {
            portType = uriConfig.getPortType();
        } else {
            portType = model.getPortType();
        }

        if (portType != 1) {
            // Name/value parameters and any JSON body are merged into one map, with the body under
            // the key json; of two parameters with the same name, the later value wins.
            Map<String, Object> parmMap = new HashMap<String, Object>();

            if (rpm.getParams() != null) {
                for (NameValuePair param : rpm.getParams()) {
                    parmMap.put(param.getName(), param.getValue());
                }
            }

            if (rpm.getJson() != null) {
                parmMap.put("json", rpm.getJson());
            }

            CommonRequestBean requestBean = new CommonRequestBean();
            requestBean.setRequestType(model.getMethodType());
            requestBean.setRequestUrlKey(requestType.getValue());
            String strJson = null;
            if (parmMap.size() > 0) {
                strJson = JsonUtils.toJson(parmMap);
            }
            int ency = 0;
            if (model.getEncryptionType() == 0) {
                ency = uriConfig.getEncryptionType();
            } else {
                ency = model.getEncryptionType();
            }
            // An empty map sends no request parameter at all. Only non-empty content is encrypted,
            // with encryption type 0 deferring to the config and type 1 meaning no encryption.
            if (parmMap.size() > 0) {
                if (ency != 1) {
                    strJson = encryptOrDecrypt(strJson, ency, true);
                }

            } else {
                strJson = null;
            }
            requestBean.setRequestParam(strJson);
            // From here on the method comes from the COMMON_REQUEST entry and the bean travels as
            // the JSON body, so the original parameters are cleared.
            model = RequestClient.uriConfig.getUriModels()
                .get(ExtendedRequestType.COMMON_REQUEST.toString());
            rpm.setJson(JsonUtils.toJson(requestBean));
            rpm.setMethod(model.getMethodType() == 0 ? HttpMethod.GET : HttpMethod.POST);
            rpm.setParams(null);
            // 如果请求参数使用URL 方式 请求 ,拼成URL
            ExtendedRequestType esq = null;
            // Port type 3 keeps the original request's path while still sending the wrapped bean;
            // every other wrapped type uses the COMMON_REQUEST path.
            if (portType == 3) {
                esq = requestType;
            } else {
                esq = ExtendedRequestType.COMMON_REQUEST;
            }
            rpm.setUrl(buildRequestPath(esq));

        }
        
        return rpm;
    }

    /**
     * 加密解密
     * @param response String
     * @param decryptionType int
     * @param pos Boolean
     * @return String
     */
    private static String encryptOrDecrypt(String response, int decryptionType, 
        Boolean pos) {
        // Maps config types to CipherText modes. When encrypting (pos true), 2 becomes 0 and 3
        // becomes 1; when decrypting, 2 stays 2 and 3 stays 3. Any other type passes -1.
        int encryptionType = -1;
        if (pos) {
            if (2 == decryptionType) {
                encryptionType = 0;
            } else if (3 == decryptionType) {
                encryptionType = 1;
            }
        } else {
            if (2 == decryptionType) {
                encryptionType = 2;
            } else if (3 == decryptionType) {
                encryptionType = 3;
            }
        }
     
        CipherText ct = new CipherText(encryptionType, response);
        response = ct.getValue();

        return response;
    }

    /**
     * 获取json注入对象
     * @param requestType 请求类型
     * @param params 参数
     * @return T 目标类型
     * @throws ErrorCodeException 错误代码
     */
    public static <T> T fetchObject(ExtendedRequestType requestType, NameValuePair... params)
        throws ErrorCodeException {
        List<NameValuePair> mParams = new ArrayList<NameValuePair>(params.length);
        Collections.addAll(mParams, params);
        return fetchResult(requestType, mParams, null);
    }

    /**
     * 获取json注入对象
     * @param requestType 请求类型
     * @param json json字符串
     * @return T 目标类型
     * @throws ErrorCodeException 错误代码
     */
    public static <T> T fetchByKey(ExtendedRequestType requestType, String json)
        throws ErrorCodeException {
        return fetchResult(requestType, null, json);
    }

    /**
     * 网络请求
     * @param out RequestParamModel
     * @return String
     * @throws ErrorCodeException 错误代码
     */
    private static String sendRequest(RequestParamModel out) throws ErrorCodeException {
        HttpResponse2 response = null;
        String source = null;
        try {
            RequestParams mRequestParams = new RequestParams();
            mRequestParams.setParams(out.getParams());
            
            // Without a JSON body the parameters go through execute; otherwise executeJson sends
            // the body along with them.
            if (out.getJson() == null) {
                response = client.execute(out.getMethod(), out.getUrl(), mRequestParams);
            
            } else {
                response = client.executeJson(
                        out.getMethod(), out.getUrl(), mRequestParams, out.getJson());
            }
            source = response.getContent();
        } catch (IOException e) {
            // An IOException is logged and turns into a null return, which fetchResult treats as
            // no result; the response is closed in every case.
            AppLogger.debugFormat(TAG, "IOException", e);
        } finally {
            IoUtils.closeQuietly(response);
        }
        return source;
    }

    /**
     * 方法说明 建立请求URL
     * @param requestType ExtendedRequestType 类型
     * @return String URL
     */
    private static String buildRequestPath(ExtendedRequestType requestType) {
        String rq1 = requestType.getValue();
        UriConfig.UriModel model = RequestClient.uriConfig.getUriModels().get(rq1);
        String relative = model.getUriRelativePath();

        String fullPath = relative;

        // A path beginning with a slash is appended to the current baseUrl, so /query becomes
        // baseUrl followed by /query. Any other path is taken as a complete URL.
        if (relative.charAt(0) == '/') {
            fullPath = baseUrl + model.getUriRelativePath();
        }

        AppLogger.info(TAG, "fullPath == " + fullPath);
        return fullPath;

    }

    /**
     * 获得域名
     * @return String
     */
    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * 设置域名
     * @param index int
     */
    public static void setDomainIndex(int index) {
        // Only paths built after this call use the new domain; the stored net state preference is
        // not changed here.
        RequestClient.baseUrl = RequestClient.uriConfig.getDomainList().get(index).getUri();
    }

    // ============================================
    // 释放资源

    /**
     * 释放HttpClient锁占用的资源
     */
    public static void releaseClient() {
        if (client != null) {
           // The client field still refers to the shut-down wrapper afterwards; it is not reset to
           // null.
           client.shutdown2();
        }
    }

    /**
     * 关闭已过时的网络连接
     */
    public static void closeExpiredConnections2() {
        if (client != null) {
            if (RequestClient.client != null) {
                // Closes pooled connections whose keep-alive time has passed, through the
                // underlying Apache HttpClient's connection manager.
                RequestClient.client.getHttpClient().getConnectionManager()
                    .closeExpiredConnections();
            }
        }
    }

    /**
     * 获得请求资源
     * @return String
     */
    public static String getLastResponse() {
        // Returns the text that the last fetchResult decoded, which can be null.
        return lastResponse;
    }

}
