// Stand-in for Facebook SDK 3.x com.facebook.model.GraphUser: the "me" user of the Graph API.
// A test implements it and hands it to Session.setTestUser.
package com.facebook.model;

/**
 * Only a few of the SDK's getters, and it does not extend GraphObject.
 */
public interface GraphUser {
    String getId();

    String getName();

    String getUsername();

    Object getProperty(String propertyName);
}
