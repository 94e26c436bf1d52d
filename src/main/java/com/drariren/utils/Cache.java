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
		// Removes ids from a copy of the test until 20 remain, so the test itself keeps all of its
		// questions. The seed depends only on the current size, so equal sizes remove the same
		// positions, and the last id is never removed.
		if (limit && test.quastionIds.size() > 20) {
			ExamProvider.Test all = test;
			test = ExamProvider.instance().new Test();
			test.type = all.type;
			test.number = all.number;
			test.text = all.text;
			test.quastionIds.addAll(all.quastionIds);
			while (test.quastionIds.size() != 20) {
				Random r = new Random();
				r.setSeed(test.quastionIds.size() * 10000);

				int location = r.nextInt(test.quastionIds.size() - 1);
				test.quastionIds.remove(location);
			}
		}

		Cache.test = test;
		ExamProvider.resetAnswers(test.quastionIds.size());
	}

	public static ExamProvider.Test getTest() {
		return Cache.test;
	}
}
