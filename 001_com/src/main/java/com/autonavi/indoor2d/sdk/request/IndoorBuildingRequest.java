/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.autonavi.indoor2d.sdk.request;

public class IndoorBuildingRequest {
}
