/*
 * Holds the exam data in static lists and serves it through a lazily created singleton. The first
 * call to instance() picks a raw XML resource by the application's type prefix, reads it, and
 * parses it into questions, hints and tests. Later lookups find items by id or by position among
 * ticket or categorized tests. The answers for the current test live in a static int array, where
 * -1 means unanswered, next to a time-expired flag. resetAnswers must run before setAnswer,
 * getAnswer or the counting methods. getIncorrectAnswersCount matches answer slots against the
 * test held by Cache, so the array length must equal that test's id count.
 */
package com.drariren.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.drariren.pdd.RulesApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ExamProvider {
	private static ExamProvider instance = null;

	/**
	 * The first call runs the constructor, which reads and parses the whole file. Later calls
	 * return the same object, so the static lists are filled only once.
	 */
	public static ExamProvider instance() {
		if (instance == null) {
			instance = new ExamProvider();
		}
		return instance;
	}

	/**
	 * Set from the application type in the constructor. It chooses the raw resource name and, when
	 * it equals "ab", the image name prefix.
	 */
	private static String prefix = "";
	private static int[] answers = null;
	private static boolean timeExpired = false;

	/**
	 * answers keeps the answer texts in document order. correctAnswer keeps the text of the answer
	 * marked correct, so the correct index is found later with indexOf.
	 */
	public final class Question {
		public int id = -1;
		public int helpId = -1;
		public int time = -1;
		public String text = null;
		public String image = null;
		public String correctAnswer = null;
		public List<String> answers = new ArrayList<String>();
	}

	public final class Hint {
		public int id = -1;
		public String text = null;
	}

	public final class Test {
		public int type = -1;
		public int number = -1;
		public String text = null;
		public List<Integer> quastionIds = new ArrayList<Integer>();
	}

	private static List<Question> listQuestions = new ArrayList<Question>();
	private static List<Hint> listHints = new ArrayList<Hint>();
	private static List<Test> listTests = new ArrayList<Test>();

	private static String content = null;

	/**
	 * Parse errors are printed and not rethrown, so the lists keep whatever was added before the
	 * failure. If the content is null, the lists stay empty.
	 */
	private ExamProvider() {
		prefix = RulesApplication.app().getType();
		content = getText();

		if (content != null) {
			try {
				parseContent(content);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// Tests of type 3967 are tickets, all others are categorized tests
	public int getTicketTestsCount() {
		int count = 0;
		for (Test t : listTests) {
			if (t.type == 3967) {
				count++;
			}
		}

		return count;
	}

	public int getCategorizedTestsCount() {
		int count = 0;
		for (Test t : listTests) {
			if (t.type != 3967) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Counts non-ticket tests up to and including position i and stops when the count reaches
	 * index + 1. For types [3967, 5, 3967, 7] and index 1, the loop stops at i = 3 and returns the
	 * type 7 test. If too few tests match, i reaches the list size and get throws
	 * IndexOutOfBoundsException.
	 */
	public Test getCategorizedTest(int index) {
		int i = 0;
		int count = 0;

		for (i = 0; i < listTests.size(); i++) {
			if (listTests.get(i).type != 3967) {
				count++;
			}

			if (count - 1 == index) {
				break;
			}
		}

		return listTests.get(i);
	}

	/**
	 * Checks the count of tickets before position i, then counts test i. For types [3967, 3967, 5]
	 * and index 1, the loop breaks at i = 1 and returns the second ticket. If the count never
	 * reaches index, get is called with the list size and throws.
	 */
	public Test getTicketTest(int index) {
		int i = 0;
		int count = 0;

		for (i = 0; i < listTests.size(); i++) {
			if (count == index) {
				break;
			}

			if (listTests.get(i).type == 3967) {
				count++;
			}
		}

		return listTests.get(i);
	}

	/**
	 * Linear scan by id; returns null when no question has that id.
	 */
	public Question getQuestion(int id) {
		for (Question q : listQuestions) {
			if (q.id == id) {
				return q;
			}
		}

		return null;
	}

	public Hint getHint(int id) {
		for (Hint h : listHints) {
			if (h.id == id) {
				return h;
			}
		}

		return null;
	}

	public static int getResId(Context c, String name, String type) {
		// Resource names may contain only letters, digits and underscores, so "12-3" is looked up
		// as "12_3". A lookup that fails returns 0 and logs the name as both tag and message.
		name = name.replace("-", "_");

		int id = c.getResources().getIdentifier(name,
				type, c.getPackageName());

		if (id == 0) {
			Log.e(name, name);
		}

		return id;
	}

	/**
	 * Drops ".jpg" and, only when the prefix equals "ab" ignoring case, adds the prefix. With
	 * prefix "ab", "12-3.jpg" becomes the drawable "ab_12_3".
	 */
	public Bitmap getImage(Context c, String image) {
		image = image.replace(".jpg", "");
		int id = 0;

		if (prefix.compareToIgnoreCase("ab") == 0) {
			id = getResId(c, prefix + "_" + image, "drawable");
		} else {
			id = getResId(c, image, "drawable");
		}

		return BitmapFactory.decodeResource(c.getResources(), id);
	}

	/**
	 * Reacts only to start tags. An answer attaches to the last question added and a testItem
	 * attaches to the last test, so each must come after its parent element in the document. An
	 * answer or testItem before any parent makes get(-1) throw. A missing numeric attribute makes
	 * parseInt throw NumberFormatException, which the constructor's catch blocks do not handle.
	 */
	private void parseContent(String content) throws XmlPullParserException,
			IOException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser xpp = factory.newPullParser();

		xpp.setInput(new StringReader(content));
		int eventType = xpp.getEventType();

		Question q = null;
		Test t = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if (xpp.getName().equalsIgnoreCase("question")) {
					q = new Question();

					q.id = Integer.parseInt(xpp.getAttributeValue(null, "id"));
					q.time = Integer.parseInt(xpp
							.getAttributeValue(null, "time"));
					q.text = xpp.getAttributeValue(null, "text");
					q.image = xpp.getAttributeValue(null, "picture");
					q.helpId = Integer.parseInt(xpp.getAttributeValue(null,
							"help"));

					listQuestions.add(q);
				} else if (xpp.getName().equalsIgnoreCase("answer")) {
					q = listQuestions.get(listQuestions.size() - 1);

					String text = xpp.getAttributeValue(null, "text");
					q.answers.add(text);

					// parseBoolean is true only for "true" in any case, and a missing attribute
					// gives false. If several answers are marked correct, the last one wins.
					boolean correct = Boolean.parseBoolean(xpp
							.getAttributeValue(null, "isCorrectAnswer"));

					if (correct) {
						q.correctAnswer = text;
					}
				} else if (xpp.getName().equalsIgnoreCase("helpItem")) {
					Hint h = new Hint();

					h.id = Integer.parseInt(xpp.getAttributeValue(null, "id"));
					h.text = xpp.getAttributeValue(null, "text");

					listHints.add(h);
				} else if (xpp.getName().equalsIgnoreCase("test")) {
					t = new Test();

					t.number = Integer.parseInt(xpp.getAttributeValue(null,
							"number"));
					t.type = Integer.parseInt(xpp.getAttributeValue(null,
							"type"));
					t.text = xpp.getAttributeValue(null, "text");

					listTests.add(t);
				} else if (xpp.getName().equalsIgnoreCase("testItem")) {
					t = listTests.get(listTests.size() - 1);
					t.quastionIds.add(Integer.parseInt(xpp.getAttributeValue(
							null, "questionId")));
				}

				break;

			default:
				break;
			}

			eventType = xpp.next();
		}
	}

	private static String getText() {
		String result = null;
		try {
			Context c = RulesApplication.instance().getApplicationContext();

			// The local prefix hides the static field. The resource looked up is "pdd_test_"
			// followed by the application type.
			String prefix = "pdd_test_" + ExamProvider.prefix;
			int id = getResId(c, prefix, "raw");

			try (InputStream inputStream = c.getResources().openRawResource(id)) {
				// Reads the whole stream in one buffer sized by available() and decodes it with the
				// platform default charset. Any exception is printed and yields null.
				byte[] buffer = new byte[inputStream.available()];

				inputStream.read(buffer);
				result = new String(buffer);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	/**
	 * Fills every slot with -1 and clears the time-expired flag. A count of 0 makes the write to
	 * answers[0] throw ArrayIndexOutOfBoundsException.
	 */
	public static void resetAnswers(int count) {
		answers = new int[count];
		for (int i = 0; i < answers.length; i++) {
			answers[i] = -1;
		}

		answers[0] = -1;
		timeExpired = false;
	}

	public static void setAnswer(int index, int answerIndex) {
		answers[index] = answerIndex;
	}

	public static void setTimeExpired() {
		timeExpired = true;
	}

	public static boolean isTimeExpired() {
		return timeExpired;
	}

	public static int getAnswer(int index) {
		return answers[index];
	}

	public static int getAnsweredCount() {
		int count = 0;

		for (int i = 0; i < answers.length; i++) {
			if (answers[i] != -1) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller change the recorded answers.
	 */
	public static int[] getAnswers() {
		return answers;
	}

	/**
	 * For slot i, finds the question whose id is the Cache test's i-th id and compares the stored
	 * index with the position of correctAnswer among its answers. With answers ["A","B","C"] and
	 * correct "B", a stored 2 counts, 1 does not, and -1 is skipped. If correctAnswer is null,
	 * indexOf gives -1 and every answered slot counts.
	 */
	public static int getIncorrectAnswersCount() {
		int count = 0;
		for (int i = 0; i < answers.length; i++) {
			Question q = instance().getQuestion(
					Cache.getTest().quastionIds.get(i));

			if (q.answers.indexOf(q.correctAnswer) != answers[i]
					&& answers[i] != -1) {
				count++;
			}
		}

		return count;
	}
}
