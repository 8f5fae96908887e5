/* Stand-in for the network SDK core (anet.channel.*): sessions and settings are kept; no connection is made. */
package anet.channel.entity;

/** Server environment. */
public enum ENV {
    ONLINE,
    PREPARE,
    TEST
}
