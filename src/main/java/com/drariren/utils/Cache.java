package com.drariren.utils;

import java.util.Random;

public final class Cache {
	private static ExamProvider.Test test = null;

	public static void setTest(ExamProvider.Test test) {
		Cache.test = test;

		// Resizes the shared answer array so it has one slot per question id.
		ExamProvider.resetAnswers(test.quastionIds.size());
	}

	public static void setTest(ExamProvider.Test test, boolean limit) {
		Cache.test = test;

		// Removes ids from the test's own list in place until 20 remain. The seed depends only on
		// the current size, so equal sizes remove the same positions, and the last id is never
		// removed.
		if (limit && test.quastionIds.size() > 20) {
			while (test.quastionIds.size() != 20) {
				Random r = new Random();
				r.setSeed(test.quastionIds.size() * 10000);

				int location = r.nextInt(test.quastionIds.size() - 1);
				test.quastionIds.remove(location);
			}
		}

		ExamProvider.resetAnswers(test.quastionIds.size());
	}

	public static ExamProvider.Test getTest() {
		return Cache.test;
	}
}
