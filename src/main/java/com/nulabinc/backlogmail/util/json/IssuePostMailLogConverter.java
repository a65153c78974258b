/*
 * Parses the stored error JSON of a mail-to-issue log into IssuePostMailLogError objects, one for
 * each array element and in the same order.
 */
package com.nulabinc.backlogmail.util.json;

import com.nulabinc.backlogmail.domain.model.issuepostmail.IssuePostMailLogError;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the errors of an IssuePostMailLog, stored as a JSON array of {"code": ..., "message": ...}.
 */
public final class IssuePostMailLogConverter {

    private IssuePostMailLogConverter() {
    }

    /**
     * Null or blank text gives an empty list.
     */
    public static List<IssuePostMailLogError> createErrors(String json) {
        List<IssuePostMailLogError> errors = new ArrayList<>();
        if (StringUtils.isBlank(json)) {
            return errors;
        }
        // Malformed text makes the org.json constructor throw JSONException, and getJSONObject
        // throws when an element is not an object; nothing here catches either exception.
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            IssuePostMailLogError error = new IssuePostMailLogError();
            // A missing key gives null rather than an empty string.
            error.setCode(object.optString("code", null));
            error.setMessage(object.optString("message", null));
            errors.add(error);
        }
        return errors;
    }
}
