/* Stand-in for the birdnest template deploy's legacy transport (com.braletro.deploy.legacy.ITplTransport). See README. */
package com.braletro.deploy.legacy;

/** The channel a legacy template download goes through; the code in the tree only passes it on. */
public interface ITplTransport {
}
