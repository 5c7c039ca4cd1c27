/*
 * Fixed profession set; declaration order breaks ties in getMainProfession.
 */
package calmedor.dc.dcPlayerStats;

public enum Profession {
    MINER,
    FISHERMAN,
    BUILDER,
    FARMER,
    WARRIOR,
    EXPLORER,
    BLACKSMITH,
    LUMBERJACK,
    HUNTER,
    ENCHANTER,
    ALCHEMIST
}
