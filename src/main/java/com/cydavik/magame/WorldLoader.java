/*
 * An empty public class in the game package that declares no members.
 */
package com.cydavik.magame;

public class WorldLoader {
}
