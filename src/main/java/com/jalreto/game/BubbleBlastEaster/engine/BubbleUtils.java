/*
 * Steps a bubble sprite through an eight-step looping animation, choosing each frame's bitmap from
 * the character and the bubble's size. The single static method takes the current step counter,
 * sets the sprite's bitmap for that step and returns the next counter. It keeps no state of its
 * own, so the caller must store the returned value and pass it back on the next tick. The indices
 * follow one layout: each character owns twenty consecutive bitmaps starting at 24, and each size
 * within it owns five, walked in the order base, +1, +2, +1, base, +3, +4, +3.
 */
package com.jalreto.game.BubbleBlastEaster.engine;

import com.jalreto.game.engine.Sprite;

/**
 * Has no fields; all animation progress lives in the int that callers pass through setBitmapAnim
 * and get back from it.
 */
public class BubbleUtils {

    /**
     * For currAnim 0 to 7 this draws that step and returns currAnim + 1. For any other value,
     * including 8 and negatives, it draws nothing and returns 0, so a full loop from 0 takes nine
     * calls. The index works out to 24 + 20 × character slot + 5 × size slot + step offset. For
     * example, egg2 (slot 2) mini (slot 2) at step 6 gives 24 + 40 + 10 + 4 = 78.
     */
    public static int setBitmapAnim(Sprite bubble, Enums.enumBubbleState _bubbleState, int currAnim, boolean normalRound, Enums.enumCharacter nChara) {
	
	// A null character makes this enum switch throw NullPointerException. A character value with
	// no case below skips every branch, so currAnim comes back unchanged and the sprite keeps its
	// bitmap.
	switch(nChara)
	{
	// Bunny uses bitmaps 24 to 43: big 24–28, medium 29–33, mini 34–38, micro 39–43.
	case bunny:
		// Picks the five-frame block for the size; a null state throws here in the same way as a
		// null character.
		switch (_bubbleState) {
		// Big is the only size whose sequence goes through the normalRound test.
		case big:

			// Each branch keeps its own copy of the big sequence, so changing the frames for one
			// kind of round means editing only that branch.
			if (normalRound) {

				// Steps 0 to 4 swing through 24, 25, 26, 25 and back to 24; steps 5 to 7 then
				// bounce through the block's last two frames, 27, 28, 27.
				switch (currAnim) {
				case 0:
					bubble.setBitmap(24);
					currAnim++;
					break;
				case 1:
					bubble.setBitmap(25);
					currAnim++;
					break;
				case 2:
					bubble.setBitmap(26);
					currAnim++;
					break;
				case 3:
					bubble.setBitmap(25);
					currAnim++;
					break;
				case 4:
					bubble.setBitmap(24);
					currAnim++;
					break;
				// From here the loop jumps from the base frame to base + 3, the first frame of the
				// second pair.
				case 5:
					bubble.setBitmap(27);
					currAnim++;
					break;
				case 6:
					bubble.setBitmap(28);
					currAnim++;
					break;
				case 7:
					bubble.setBitmap(27);
					currAnim++;
					break;
				// Reached with 8 right after step 7, or with any out-of-range value. It resets
				// without calling setBitmap, so the sprite still shows 27 for this tick, and the
				// next call with 0 puts up 24.
				default:
					currAnim = 0;
				}
			} else {

				// Sequence for the other kind of round; for bunny it walks the same 24 to 28 block
				// in the same order as above.
				switch (currAnim) {
				case 0:
					bubble.setBitmap(24);
					currAnim++;
					break;
				case 1:
					bubble.setBitmap(25);
					currAnim++;
					break;
				case 2:
					bubble.setBitmap(26);
					currAnim++;
					break;
				case 3:
					bubble.setBitmap(25);
					currAnim++;
					break;
				case 4:
					bubble.setBitmap(24);
					currAnim++;
					break;
				case 5:
					bubble.setBitmap(27);
					currAnim++;
					break;
				case 6:
					bubble.setBitmap(28);
					currAnim++;
					break;
				case 7:
					bubble.setBitmap(27);
					currAnim++;
					break;
				default:
					currAnim = 0;
				}
			}
			// Without this break, control would fall into the medium case and run its switch on
			// the counter already advanced here. That would overwrite the big frame with a medium
			// one and advance the counter a second time.
			break;
		// Medium has one sequence whatever normalRound is: 29, 30, 31, 30, 29, 32, 33, 32.
		case medium:

			switch (currAnim) {
			case 0:
				bubble.setBitmap(29);
				currAnim++;
				break;
			case 1:
				bubble.setBitmap(30);
				currAnim++;
				break;
			case 2:
				bubble.setBitmap(31);
				currAnim++;
				break;
			case 3:
				bubble.setBitmap(30);
				currAnim++;
				break;
			case 4:
				bubble.setBitmap(29);
				currAnim++;
				break;
			case 5:
				bubble.setBitmap(32);
				currAnim++;
				break;
			case 6:
				bubble.setBitmap(33);
				currAnim++;
				break;
			case 7:
				bubble.setBitmap(32);
				currAnim++;
				break;
			default:
				currAnim = 0;
			}

			break;
		// Mini bunny frames 34 to 38 use the same eight offsets from base 34.
		case mini:

			switch (currAnim) {
			case 0:
				bubble.setBitmap(34);
				currAnim++;
				break;
			case 1:
				bubble.setBitmap(35);
				currAnim++;
				break;
			case 2:
				bubble.setBitmap(36);
				currAnim++;
				break;
			case 3:
				bubble.setBitmap(35);
				currAnim++;
				break;
			case 4:
				bubble.setBitmap(34);
				currAnim++;
				break;
			case 5:
				bubble.setBitmap(37);
				currAnim++;
				break;
			case 6:
				bubble.setBitmap(38);
				currAnim++;
				break;
			case 7:
				bubble.setBitmap(37);
				currAnim++;
				break;

			// Same wrap rule as the other sizes: the step-7 frame, 37 here, stays up through the
			// call that resets the counter.
			default:
				currAnim = 0;
			}
			break;
		// Micro is the last bunny block, 39 to 43; the next character's blocks begin at 44.
		case micro:

			switch (currAnim) {
			case 0:
				bubble.setBitmap(39);
				currAnim++;
				break;
			case 1:
				bubble.setBitmap(40);
				currAnim++;
				break;
			case 2:
				bubble.setBitmap(41);
				currAnim++;
				break;
			case 3:
				bubble.setBitmap(40);
				currAnim++;
				break;
			case 4:
				bubble.setBitmap(39);
				currAnim++;
				break;
			case 5:
				bubble.setBitmap(42);
				currAnim++;
				break;
			case 6:
				bubble.setBitmap(43);
				currAnim++;
				break;
			case 7:
				bubble.setBitmap(42);
				currAnim++;
				break;

			default:
				currAnim = 0;
			}

			break;
		}
		// Leaves the character switch; without it bunny would run on into the egg1 case, set an
		// egg1 frame and advance the counter again.
		break;
	// egg1 repeats the bunny layout shifted by 20: big 44–48, medium 49–53, mini 54–58, micro
	// 59–63.
	case egg1:
		switch (_bubbleState) {
		case big:

			// As with bunny, each kind of round has its own copy of the big sequence, here 44, 45,
			// 46, 45, 44, 47, 48, 47.
			if (normalRound) {

				switch (currAnim) {
				case 0:
					bubble.setBitmap(44);
					currAnim++;
					break;
				case 1:
					bubble.setBitmap(45);
					currAnim++;
					break;
				case 2:
					bubble.setBitmap(46);
					currAnim++;
					break;
				case 3:
					bubble.setBitmap(45);
					currAnim++;
					break;
				case 4:
					bubble.setBitmap(44);
					currAnim++;
					break;
				case 5:
					bubble.setBitmap(47);
					currAnim++;
					break;
				case 6:
					bubble.setBitmap(48);
					currAnim++;
					break;
				case 7:
					bubble.setBitmap(47);
					currAnim++;
					break;
				default:
					currAnim = 0;
				}
			} else {

				switch (currAnim) {
				case 0:
					bubble.setBitmap(44);
					currAnim++;
					break;
				case 1:
					bubble.setBitmap(45);
					currAnim++;
					break;
				case 2:
					bubble.setBitmap(46);
					currAnim++;
					break;
				case 3:
					bubble.setBitmap(45);
					currAnim++;
					break;
				case 4:
					bubble.setBitmap(44);
					currAnim++;
					break;
				case 5:
					bubble.setBitmap(47);
					currAnim++;
					break;
				case 6:
					bubble.setBitmap(48);
					currAnim++;
					break;
				case 7:
					bubble.setBitmap(47);
					currAnim++;
					break;
				default:
					currAnim = 0;
				}
			}
			break;
		// Medium egg1 at step 2 gives 24 + 20 + 5 + 2 = 51, the peak of its first swing.
		case medium:

			switch (currAnim) {
			case 0:
				bubble.setBitmap(49);
				currAnim++;
				break;
			case 1:
				bubble.setBitmap(50);
				currAnim++;
				break;
			case 2:
				bubble.setBitmap(51);
				currAnim++;
				break;
			case 3:
				bubble.setBitmap(50);
				currAnim++;
				break;
			case 4:
				bubble.setBitmap(49);
				currAnim++;
				break;
			case 5:
				bubble.setBitmap(52);
				currAnim++;
				break;
			case 6:
				bubble.setBitmap(53);
				currAnim++;
				break;
			case 7:
				bubble.setBitmap(52);
				currAnim++;
				break;
			default:
				currAnim = 0;
			}

			break;
		case mini:

			switch (currAnim) {
			case 0:
				bubble.setBitmap(54);
				currAnim++;
				break;
			case 1:
				bubble.setBitmap(55);
				currAnim++;
				break;
			case 2:
				bubble.setBitmap(56);
				currAnim++;
				break;
			case 3:
				bubble.setBitmap(55);
				currAnim++;
				break;
			case 4:
				bubble.setBitmap(54);
				currAnim++;
				break;
			case 5:
				bubble.setBitmap(57);
				currAnim++;
				break;
			case 6:
				bubble.setBitmap(58);
				currAnim++;
				break;
			case 7:
				bubble.setBitmap(57);
				currAnim++;
				break;

			default:
				currAnim = 0;
			}
			break;
		// Micro egg1 frames 59 to 63; the step-7 frame 62 is the one held while the counter wraps.
		case micro:

			switch (currAnim) {
			case 0:
				bubble.setBitmap(59);
				currAnim++;
				break;
			case 1:
				bubble.setBitmap(60);
				currAnim++;
				break;
			case 2:
				bubble.setBitmap(61);
				currAnim++;
				break;
			case 3:
				bubble.setBitmap(60);
				currAnim++;
				break;
			case 4:
				bubble.setBitmap(59);
				currAnim++;
				break;
			case 5:
				bubble.setBitmap(62);
				currAnim++;
				break;
			case 6:
				bubble.setBitmap(63);
				currAnim++;
				break;
			case 7:
				bubble.setBitmap(62);
				currAnim++;
				break;

			default:
				currAnim = 0;
			}

			break;
		}
		// Keeps egg1 from falling into egg2, which would set a second bitmap and return a counter
		// two steps ahead.
		break;
		
	// egg2 occupies 64 to 83: big 64–68, medium 69–73, mini 74–78, micro 79–83.
	case egg2:
		switch (_bubbleState) {
		case big:

			// Both branches for egg2 big walk 64 to 68 in the same order, each kept separately.
			if (normalRound) {

				switch (currAnim) {
				case 0:
					bubble.setBitmap(64);
					currAnim++;
					break;
				case 1:
					bubble.setBitmap(65);
					currAnim++;
					break;
				case 2:
					bubble.setBitmap(66);
					currAnim++;
					break;
				case 3:
					bubble.setBitmap(65);
					currAnim++;
					break;
				case 4:
					bubble.setBitmap(64);
					currAnim++;
					break;
				case 5:
					bubble.setBitmap(67);
					currAnim++;
					break;
				case 6:
					bubble.setBitmap(68);
					currAnim++;
					break;
				case 7:
					bubble.setBitmap(67);
					currAnim++;
					break;
				default:
					currAnim = 0;
				}
			} else {

				switch (currAnim) {
				case 0:
					bubble.setBitmap(64);
					currAnim++;
					break;
				case 1:
					bubble.setBitmap(65);
					currAnim++;
					break;
				case 2:
					bubble.setBitmap(66);
					currAnim++;
					break;
				case 3:
					bubble.setBitmap(65);
					currAnim++;
					break;
				case 4:
					bubble.setBitmap(64);
					currAnim++;
					break;
				case 5:
					bubble.setBitmap(67);
					currAnim++;
					break;
				case 6:
					bubble.setBitmap(68);
					currAnim++;
					break;
				case 7:
					bubble.setBitmap(67);
					currAnim++;
					break;
				default:
					currAnim = 0;
				}
			}
			break;
		case medium:

			switch (currAnim) {
			case 0:
				bubble.setBitmap(69);
				currAnim++;
				break;
			case 1:
				bubble.setBitmap(70);
				currAnim++;
				break;
			case 2:
				bubble.setBitmap(71);
				currAnim++;
				break;
			case 3:
				bubble.setBitmap(70);
				currAnim++;
				break;
			case 4:
				bubble.setBitmap(69);
				currAnim++;
				break;
			case 5:
				bubble.setBitmap(72);
				currAnim++;
				break;
			case 6:
				bubble.setBitmap(73);
				currAnim++;
				break;
			case 7:
				bubble.setBitmap(72);
				currAnim++;
				break;
			default:
				currAnim = 0;
			}

			break;
		case mini:

			switch (currAnim) {
			case 0:
				bubble.setBitmap(74);
				currAnim++;
				break;
			case 1:
				bubble.setBitmap(75);
				currAnim++;
				break;
			case 2:
				bubble.setBitmap(76);
				currAnim++;
				break;
			case 3:
				bubble.setBitmap(75);
				currAnim++;
				break;
			case 4:
				bubble.setBitmap(74);
				currAnim++;
				break;
			case 5:
				bubble.setBitmap(77);
				currAnim++;
				break;
			case 6:
				bubble.setBitmap(78);
				currAnim++;
				break;
			case 7:
				bubble.setBitmap(77);
				currAnim++;
				break;

			default:
				currAnim = 0;
			}
			break;
		// Micro egg2 at step 5 gives 24 + 40 + 15 + 3 = 82.
		case micro:

			switch (currAnim) {
			case 0:
				bubble.setBitmap(79);
				currAnim++;
				break;
			case 1:
				bubble.setBitmap(80);
				currAnim++;
				break;
			case 2:
				bubble.setBitmap(81);
				currAnim++;
				break;
			case 3:
				bubble.setBitmap(80);
				currAnim++;
				break;
			case 4:
				bubble.setBitmap(79);
				currAnim++;
				break;
			case 5:
				bubble.setBitmap(82);
				currAnim++;
				break;
			case 6:
				bubble.setBitmap(83);
				currAnim++;
				break;
			case 7:
				bubble.setBitmap(82);
				currAnim++;
				break;

			default:
				currAnim = 0;
			}

			break;
		}
		break;
		
	// egg3 occupies 84 to 103: big 84–88, medium 89–93, mini 94–98, micro 99–103.
	case egg3:
		switch (_bubbleState) {
		case big:

			if (normalRound) {

				switch (currAnim) {
				case 0:
					bubble.setBitmap(84);
					currAnim++;
					break;
				case 1:
					bubble.setBitmap(85);
					currAnim++;
					break;
				case 2:
					bubble.setBitmap(86);
					currAnim++;
					break;
				case 3:
					bubble.setBitmap(85);
					currAnim++;
					break;
				case 4:
					bubble.setBitmap(84);
					currAnim++;
					break;
				case 5:
					bubble.setBitmap(87);
					currAnim++;
					break;
				case 6:
					bubble.setBitmap(88);
					currAnim++;
					break;
				case 7:
					bubble.setBitmap(87);
					currAnim++;
					break;
				default:
					currAnim = 0;
				}
			} else {

				switch (currAnim) {
				case 0:
					bubble.setBitmap(84);
					currAnim++;
					break;
				case 1:
					bubble.setBitmap(85);
					currAnim++;
					break;
				case 2:
					bubble.setBitmap(86);
					currAnim++;
					break;
				case 3:
					bubble.setBitmap(85);
					currAnim++;
					break;
				case 4:
					bubble.setBitmap(84);
					currAnim++;
					break;
				case 5:
					bubble.setBitmap(87);
					currAnim++;
					break;
				case 6:
					bubble.setBitmap(88);
					currAnim++;
					break;
				case 7:
					bubble.setBitmap(87);
					currAnim++;
					break;
				default:
					currAnim = 0;
				}
			}
			break;
		// Medium egg3 frames run 89, 90, 91, 90, 89, 92, 93, 92 for steps 0 to 7.
		case medium:

			switch (currAnim) {
			case 0:
				bubble.setBitmap(89);
				currAnim++;
				break;
			case 1:
				bubble.setBitmap(90);
				currAnim++;
				break;
			case 2:
				bubble.setBitmap(91);
				currAnim++;
				break;
			case 3:
				bubble.setBitmap(90);
				currAnim++;
				break;
			case 4:
				bubble.setBitmap(89);
				currAnim++;
				break;
			case 5:
				bubble.setBitmap(92);
				currAnim++;
				break;
			case 6:
				bubble.setBitmap(93);
				currAnim++;
				break;
			case 7:
				bubble.setBitmap(92);
				currAnim++;
				break;
			default:
				currAnim = 0;
			}

			break;
		case mini:

			switch (currAnim) {
			case 0:
				bubble.setBitmap(94);
				currAnim++;
				break;
			case 1:
				bubble.setBitmap(95);
				currAnim++;
				break;
			case 2:
				bubble.setBitmap(96);
				currAnim++;
				break;
			case 3:
				bubble.setBitmap(95);
				currAnim++;
				break;
			case 4:
				bubble.setBitmap(94);
				currAnim++;
				break;
			case 5:
				bubble.setBitmap(97);
				currAnim++;
				break;
			case 6:
				bubble.setBitmap(98);
				currAnim++;
				break;
			case 7:
				bubble.setBitmap(97);
				currAnim++;
				break;

			default:
				currAnim = 0;
			}
			break;
		// Micro egg3 at step 6 gives 24 + 60 + 15 + 4 = 103, the top of this character's range.
		case micro:

			switch (currAnim) {
			case 0:
				bubble.setBitmap(99);
				currAnim++;
				break;
			case 1:
				bubble.setBitmap(100);
				currAnim++;
				break;
			case 2:
				bubble.setBitmap(101);
				currAnim++;
				break;
			case 3:
				bubble.setBitmap(100);
				currAnim++;
				break;
			case 4:
				bubble.setBitmap(99);
				currAnim++;
				break;
			case 5:
				bubble.setBitmap(102);
				currAnim++;
				break;
			case 6:
				bubble.setBitmap(103);
				currAnim++;
				break;
			case 7:
				bubble.setBitmap(102);
				currAnim++;
				break;

			default:
				currAnim = 0;
			}

			break;
		}
		break;
		
	// egg4 is the last character handled: big 104–108, medium 109–113, mini 114–118, micro
	// 119–123. Index 123 is the highest this method sets.
	case egg4:
		switch (_bubbleState) {
		// Big egg4 again splits on normalRound, each branch stepping 104, 105, 106, 105, 104, 107,
		// 108, 107.
		case big:

			if (normalRound) {

				switch (currAnim) {
				case 0:
					bubble.setBitmap(104);
					currAnim++;
					break;
				case 1:
					bubble.setBitmap(105);
					currAnim++;
					break;
				case 2:
					bubble.setBitmap(106);
					currAnim++;
					break;
				case 3:
					bubble.setBitmap(105);
					currAnim++;
					break;
				case 4:
					bubble.setBitmap(104);
					currAnim++;
					break;
				case 5:
					bubble.setBitmap(107);
					currAnim++;
					break;
				case 6:
					bubble.setBitmap(108);
					currAnim++;
					break;
				case 7:
					bubble.setBitmap(107);
					currAnim++;
					break;
				default:
					currAnim = 0;
				}
			} else {

				switch (currAnim) {
				case 0:
					bubble.setBitmap(104);
					currAnim++;
					break;
				case 1:
					bubble.setBitmap(105);
					currAnim++;
					break;
				case 2:
					bubble.setBitmap(106);
					currAnim++;
					break;
				case 3:
					bubble.setBitmap(105);
					currAnim++;
					break;
				case 4:
					bubble.setBitmap(104);
					currAnim++;
					break;
				case 5:
					bubble.setBitmap(107);
					currAnim++;
					break;
				case 6:
					bubble.setBitmap(108);
					currAnim++;
					break;
				case 7:
					bubble.setBitmap(107);
					currAnim++;
					break;
				default:
					currAnim = 0;
				}
			}
			break;
		case medium:

			switch (currAnim) {
			case 0:
				bubble.setBitmap(109);
				currAnim++;
				break;
			case 1:
				bubble.setBitmap(110);
				currAnim++;
				break;
			case 2:
				bubble.setBitmap(111);
				currAnim++;
				break;
			case 3:
				bubble.setBitmap(110);
				currAnim++;
				break;
			case 4:
				bubble.setBitmap(109);
				currAnim++;
				break;
			case 5:
				bubble.setBitmap(112);
				currAnim++;
				break;
			case 6:
				bubble.setBitmap(113);
				currAnim++;
				break;
			case 7:
				bubble.setBitmap(112);
				currAnim++;
				break;
			default:
				currAnim = 0;
			}

			break;
		case mini:

			switch (currAnim) {
			case 0:
				bubble.setBitmap(114);
				currAnim++;
				break;
			case 1:
				bubble.setBitmap(115);
				currAnim++;
				break;
			case 2:
				bubble.setBitmap(116);
				currAnim++;
				break;
			case 3:
				bubble.setBitmap(115);
				currAnim++;
				break;
			case 4:
				bubble.setBitmap(114);
				currAnim++;
				break;
			case 5:
				bubble.setBitmap(117);
				currAnim++;
				break;
			case 6:
				bubble.setBitmap(118);
				currAnim++;
				break;
			case 7:
				bubble.setBitmap(117);
				currAnim++;
				break;

			default:
				currAnim = 0;
			}
			break;
		// Micro egg4 frames 119 to 123; at step 7 it sets 122, and the next call wraps to 0
		// without drawing.
		case micro:

			switch (currAnim) {
			case 0:
				bubble.setBitmap(119);
				currAnim++;
				break;
			case 1:
				bubble.setBitmap(120);
				currAnim++;
				break;
			case 2:
				bubble.setBitmap(121);
				currAnim++;
				break;
			case 3:
				bubble.setBitmap(120);
				currAnim++;
				break;
			case 4:
				bubble.setBitmap(119);
				currAnim++;
				break;
			case 5:
				bubble.setBitmap(122);
				currAnim++;
				break;
			case 6:
				bubble.setBitmap(123);
				currAnim++;
				break;
			case 7:
				bubble.setBitmap(122);
				currAnim++;
				break;

			default:
				currAnim = 0;
			}

			break;
		}
		break;
	}

	
	
	// The returned value is the only record of progress. A caller that drops it and passes the
	// same number again gets the same frame every tick.
	return currAnim;
    }

}
