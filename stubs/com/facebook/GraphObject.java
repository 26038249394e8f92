// Stand-in for the Facebook SDK 3.x graph object: the JSON a Graph request answers with.
package com.facebook;

import org.json.JSONObject;

public interface GraphObject {
    JSONObject getInnerJSONObject();
}
