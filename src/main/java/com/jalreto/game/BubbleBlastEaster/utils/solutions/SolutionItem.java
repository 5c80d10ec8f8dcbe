package com.jalreto.game.BubbleBlastEaster.utils.solutions;

/** 
 * This is a POJO class which holds one solution for a level.
 * 
 * attributes:
 * 		int levelNum: level number in level pack
 * 		int packNum: level pack number
 * 		String solution: string of the level solution
 * 		int touches: number of touches needed to finish the level
 */
public class SolutionItem {

	/**
	 * These fields have no initializers, so ints start at 0 and solution starts as null.
	 */
	public int levelNum;
	public int packNum;
	public String solution;
	public int touches;

}
