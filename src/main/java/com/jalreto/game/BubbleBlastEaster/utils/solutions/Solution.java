package com.jalreto.game.BubbleBlastEaster.utils.solutions;

/** 
 * This is a POJO class which holds the solutions for a level.
 * 
 * attributes:
 * 		boolean hasSolution: whether the level has a solution
 * 		int solutionCount: number of solutions
 * 		SolutionItem[] solutions: the solutions
 */
public class Solution {

	public boolean hasSolution;
	/**
	 * Set separately from solutions.length, and nothing here keeps the two equal.
	 */
	public int solutionCount;
	public SolutionItem[] solutions;

}
