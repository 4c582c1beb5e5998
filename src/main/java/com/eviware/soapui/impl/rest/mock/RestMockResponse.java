/*
 * Every getter and setter reads or writes the config directly, so the object has no state of its
 * own and a change shows in the config at once. Headers are kept in the config as Header elements,
 * each with a name and a list of values. They are flattened into a StringToStringsMap on read.
 */
package com.eviware.soapui.impl.rest.mock;

import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.util.List;
import java.util.Map;

/**
 * A response of a REST mock action, with status, content type, content and headers kept in its
 * config.
 */
public class RestMockResponse implements MockResponse {
    private final RESTMockResponseConfig config;

    /**
     * The parent is the mock action the response belongs to; a generated response has none.
     */
    public RestMockResponse(ModelItem parent, RESTMockResponseConfig config) {
        // The parent argument is not stored.
        this.config = config;
    }

    @Override
    public int getResponseHttpStatus() {
        return config.getHttpResponseStatus();
    }

    public void setResponseHttpStatus(int status) {
        config.setHttpResponseStatus(status);
    }

    @Override
    public String getContentType() {
        return config.getMediaType();
    }

    public void setContentType(String contentType) {
        config.setMediaType(contentType);
    }

    @Override
    public String getResponseContent() {
        return config.getResponseContent();
    }

    public void setResponseContent(String content) {
        config.setResponseContent(content);
    }

    /**
     * Builds a new map on each call, so changing the returned map does not change the config. A
     * header with several values adds each of them under the same name.
     */
    public StringToStringsMap getResponseHeaders() {
        StringToStringsMap headers = new StringToStringsMap();
        for (RESTMockResponseConfig.Header header : config.getHeaderList()) {
            for (String value : header.getValueList()) {
                headers.add(header.getName(), value);
            }
        }
        return headers;
    }

    /**
     * Removes every existing header first, then adds one Header element per map entry. An entry
     * with an empty list becomes a header with no values.
     */
    public void setResponseHeaders(StringToStringsMap headers) {
        config.setHeaderArray(new RESTMockResponseConfig.Header[0]);
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            RESTMockResponseConfig.Header header = config.addNewHeader();
            header.setName(entry.getKey());
            header.setValueArray(entry.getValue().toArray(new String[0]));
        }
    }
}
