/* Stand-in for the birdnest template deploy's decider options (com.braletro.deploy.model.FBTemplateDeciderCreateOptions). See README. */
package com.braletro.deploy.model;

/** The options a template decider is made with; the code in the tree only passes them on. */
public class FBTemplateDeciderCreateOptions {
}
