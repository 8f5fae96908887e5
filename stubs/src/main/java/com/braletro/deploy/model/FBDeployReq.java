/* Stand-in for the birdnest template deploy's request (com.braletro.deploy.model.FBDeployReq). See README. */
package com.braletro.deploy.model;

/** One request for a template or file; the code in the tree only passes it on. */
public class FBDeployReq {
}
