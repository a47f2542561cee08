/*
 * Turns a post's parameters JSON object into a list of parameters sorted by key. Each key becomes
 * a Parameter. When its value is a JSON array, the array's strings become the selectable options;
 * otherwise the options stay empty and the parameter counts as free text.
 */
package it.quanolio.androidsdk.models.json;

import it.quanolio.androidsdk.models.Post;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parameters {

    private List<Parameter> parameterList = new ArrayList<>();

    public Parameters(Post post) throws JSONException {
        String rootJSON = post.getParameters();
        // A null or empty string gives an empty list. Malformed JSON makes the JSONObject
        // constructor throw.
        if(rootJSON != null && !rootJSON.isEmpty()) {
            // Parse the json
            JSONObject json = new JSONObject(rootJSON);
            // Iterate on each parameter
            Iterator<String> keys = json.keys();
            while(keys.hasNext()) {
                // Get parameter key and optional options list
                String key = keys.next();
                // optJSONArray returns null for any value that is not an array, so a key like note
                // with a string value ends up with no options.
                JSONArray jsonOptions = json.optJSONArray(key);
                List<String> options = new ArrayList<String>();
                // Built before the loop fills options, but it holds the same list, so the adds
                // below still show up in it.
                Parameter p = new Parameter(key, options);
                if(jsonOptions != null) {
                    // Iterate on each option
                    for(int i = 0; i < jsonOptions.length(); ++i) {
                        options.add(jsonOptions.getString(i));
                    }
                }
                // Add the parameter
                parameterList.add(p);
            }
        }
        // String.compareTo is case-sensitive, so "Size" sorts before "color" because uppercase
        // letters come first.
        Collections.sort(parameterList, (parameter, t1) -> parameter.key.compareTo(t1.key));
    }

    public List<Parameter> alphabetically() {
        return parameterList;
    }

    public class Parameter {
        private final String key;
        private final List<String> options;

        public Parameter(String key, List<String> options) {
            this.key = key;
            this.options = options;
        }

        public String getKey() {
            return key;
        }

        public List<String> getOptions() {
            return options;
        }

        public boolean isFreeText() {
            return options.isEmpty();
        }

        public boolean isSelectParameter() {
            return options.size() > 0;
        }
    }
}
