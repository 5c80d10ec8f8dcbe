/*
 * Holds a list of pack records; the field stays null until assigned.
 */
package com.jalreto.game.BubbleBlastEaster.utils.sql;

import java.util.ArrayList;

public class SQLLevelPacks {
	public ArrayList<SQLLevelPackInfo> levelsScoresPacks;
}
