/*
 * Tests the InProgress sketch in two ways. Job tests run the real sketch on a daemon thread and
 * wait for a few frames. They then fake input by setting its public mouse and key fields and
 * calling its handlers directly. Rule tests build Range and Node on an InProgress that is never
 * started. close() disposes whatever start() left in the sketch field.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import processing.core.PApplet;

public class InProgressTest {

	/**
	 * These constants index the points that node.get returns.
	 */
	static final int CENTER = InProgress.Node.CENTER_POINT;
	static final int FIRST = InProgress.Node.FIRST_ENDPOINT;
	static final int SECOND = InProgress.Node.SECOND_ENDPOINT;

	InProgress sketch;

	// Starts the sketch in its window as main does, and waits for setup() and some draw() calls
	void start() throws InterruptedException {

		sketch = new InProgress();
		Thread runner = new Thread(() -> PApplet.runSketch(new String[] { "InProgress" }, sketch));
		runner.setDaemon(true);
		runner.start();
		// Polls up to 300 times at 50 ms each, about 15 seconds, until three frames have been
		// drawn.
		for (int i = 0; i < 300 && sketch.frameCount < 3; i++)
			Thread.sleep(50);
		assertTrue("setup() or draw() failed", sketch.frameCount >= 3);

	}

	@After
	public void close() {

		// Rule tests never call start(), so sketch is null for them.
		if (sketch != null) {
			sketch.dispose();
			sketch.frame.dispose();
		}

	}

	void drag(int key, int x, int y) {

		// A key of 0 means no key is held, so keyPressed is false.
		sketch.keyPressed = key != 0;
		sketch.keyCode = key;
		sketch.mouseX = x;
		sketch.mouseY = y;
		sketch.mouseDragged();

	}

	void assertPoint(int region, float x, float y) {

		float[] point = sketch.node.get(region);
		// The tolerance of 0 demands exact coordinates.
		assertEquals("x of " + region, x, point[0], 0);
		assertEquals("y of " + region, y, point[1], 0);

	}

	// Asserts the centre, first and second endpoints, in that order
	void assertNode(float cx, float cy, float ax, float ay, float bx, float by) {

		assertPoint(CENTER, cx, cy);
		assertPoint(FIRST, ax, ay);
		assertPoint(SECOND, bx, by);

	}

	// Jobs

	@Test
	public void startOpensWindowLoadsFontAndDrawsNode() throws InterruptedException {

		start();
		assertEquals("InProgress", sketch.frame.getTitle());
		assertTrue(sketch.frame.isShowing());
		assertEquals(700, sketch.width);
		assertEquals(350, sketch.height);
		assertEquals(10, sketch.g.textFont.getSize());
		assertNode(350, 175, 200, 175, 500, 175);
		// Index 2 of the second endpoint must be non-zero and no larger than 300 either way.
		float bend = sketch.node.get(SECOND)[2];
		assertTrue(bend != 0 && Math.abs(bend) <= 300);

	}

	@Test
	public void clickMovesNodeThenSetsEndpoints() throws InterruptedException {

		start();
		// The shift drag turns the endpoints to vertical. The first release does not move the
		// node, but the second one moves it to (100,50) and keeps the 150 offsets.
		drag(PApplet.SHIFT, 350, 275);
		sketch.mouseReleased();
		sketch.mouseX = 100;
		sketch.mouseY = 50;
		sketch.mouseReleased();
		// The click keeps the turn and the radius that the node already has
		assertNode(100, 50, 100, -100, 100, 200);

	}

	@Test
	public void dragMovesCentreOnlyAndItsReleaseStays() throws InterruptedException {

		start();
		drag(0, 400, 200);
		assertNode(400, 200, 200, 175, 500, 175);

		sketch.mouseReleased();
		assertNode(400, 200, 200, 175, 500, 175);

		// The next plain click moves the node again
		sketch.mouseReleased();
		// The endpoint x values sum to twice the centre x, since their offsets are -150 and 150.
		// So 800 means the centre moved back to mouse x 400.
		assertEquals(800, sketch.node.get(FIRST)[0] + sketch.node.get(SECOND)[0], 0);

	}

	@Test
	public void shiftDragTurnsEndpointsToMouse() throws InterruptedException {

		start();
		drag(PApplet.SHIFT, 350, 275);
		assertNode(350, 175, 350, 25, 350, 325);

	}

	@Test
	public void altDragSetsGapToMouseDistance() throws InterruptedException {

		start();
		// The mouse is 60 and 80 from the centre, a distance of 100. The endpoints sit 50 either
		// side, at 300 and 400.
		drag(PApplet.ALT, 410, 255);
		assertNode(350, 175, 300, 175, 400, 175);

	}

	@Test
	public void dragWithOtherKeyChangesNothing() throws InterruptedException {

		start();
		drag(PApplet.CONTROL, 10, 10);
		sketch.mouseReleased();
		assertNode(350, 175, 200, 175, 500, 175);

	}

	// Rules

	@Test
	public void rangeOrdersBoundsAndDrawsWithin() {

		// The bounds are passed reversed, and the test expects min and max to be sorted.
		InProgress.Range range = new InProgress().new Range(5, -5);
		assertEquals(-5, range.min, 0);
		assertEquals(5, range.max, 0);
		for (int i = 0; i < 100; i++) {
			float value = range.get();
			assertTrue(value >= -5 && value <= 5);
			assertEquals(value, range.current(), 0);
		}

	}

	@Test
	public void moveKeepsEndpointOffsets() {

		// A third argument of 300 gives endpoints at -150 and 150 from the centre, which move()
		// keeps.
		InProgress.Node node = new InProgress().new Node(350, 175, 300);
		node.move(100, 100);
		assertEquals(100, node.get(CENTER)[0], 0);
		assertEquals(-50, node.get(FIRST)[0], 0);
		assertEquals(250, node.get(SECOND)[0], 0);
		assertEquals(100, node.get(SECOND)[1], 0);

	}

}
