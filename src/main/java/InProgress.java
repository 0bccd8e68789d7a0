import java.awt.Point;

import processing.core.PApplet;

public class InProgress extends PApplet {

	// Constants

	int WHITE;
	int PURPLE;
	int RED;
	int GRAY;
	int DARK_GRAY;

	// Variables

	Node node;

	float angle;

	boolean fix;

	// Processing internals

	public void setup() {

		size(700, 350);
		background(WHITE);
		frameRate(30);
		textFont(loadFont("BitstreamVeraSans-Bold-10.vlw"));

		// Node(float, float, float)
		// - initial position in 2-d space
		// - length
		node = new Node(width / 2, height / 2, 300);

		// amplitude(float, float)
		// - random distance from origin

		node.amplitude(100);

		// bend(float, float, int)
		// - random bend
		// - bend region

		node.bend(20, 40, Node.RANDOM_POINT);
		node.bend(70, Node.FIRST_ENDPOINT);

		// complexity(float)
		// - factor specifying the number of lines to draw

		node.complexity(13);
		node.bend(300, Node.SECOND_ENDPOINT);

	}

	public void draw() {

		noStroke();
		fill(255, 255, 255, 100);
		// Translucent white over the last frame leaves fading trails instead of clearing the
		// canvas.
		rect(0, 0, width, height);

		bezierDetail(20);
		stroke(GRAY);
		noFill();
		node.draw();

		// Read after node.draw(), so the bend in slot 2 is the last random value drawn this frame.
		float[] A = node.get(Node.FIRST_ENDPOINT);
		float[] B = node.get(Node.SECOND_ENDPOINT);

		bezier(100, 70, textWidth("a node"), 70, A[0] + A[2], A[1] + A[2],
				A[0], A[1]);
		bezier(width, height, width, height, B[0] - B[2], B[1] - B[2], B[0],
				B[1]);

		fill(DARK_GRAY);
		text("always in progress", 98, 75);

	}

	public void mouseReleased() {

		// A plain click relocates the whole node; a drag has already moved it and sets fix.
		if (!fix) {
			node.move(mouseX, mouseY);
			node.update(angle, node.radius);
		}

		// Cleared on every release, so only the release that ends a drag skips the move above.
		fix = false;

	}

	public void mouseDragged() {

		fix = true;

		if (keyPressed) {

			float[] point = node.get(Node.CENTER_POINT);

			if (keyCode == SHIFT) {
				angle = atan2(mouseY - point[1], mouseX - point[0]);
				node.rotate(angle);
			}

			if (keyCode == ALT) {
				node.gap(dist(point[0], point[1], mouseX, mouseY));
			}

		} else {

			node.move(mouseX, mouseY, true);

		}

	}

	public static void main(String args[]) {
		PApplet.main(new String[] { "InProgress" });
	}

	// Initializations

	private final void initColors() {

		WHITE = color(255);
		PURPLE = color(237, 22, 223);
		RED = color(157, 17, 0);
		GRAY = color(127, 125, 123);
		DARK_GRAY = color(58, 57, 56);

	}

	// Constructors

	public InProgress() {

		initColors();

	}

	/** An evolving vector, mover and rotator */

	class Node {

		// Constants

		static final int CENTER_POINT = 0;
		/**
		 * Shares index 0 with CENTER_POINT, so a bend set for RANDOM_POINT fills bends[0], which
		 * draw() uses as the random offset at the middle anchor.
		 */
		static final int RANDOM_POINT = 0;

		static final int FIRST_ENDPOINT = 1;
		static final int SECOND_ENDPOINT = 2;

		// Variables

		float complexity;

		Range amplitude;
		Range[] bends;

		Range angle;

		Point[] points;

		float radius;
		float axis;

		// Methods

		public void amplitude(float max) {

			amplitude(0, max);

		}

		// Sets up a random general amplitude from the minimum and maximum
		public void amplitude(float min, float max) {

			amplitude.set(min, max);

		}

		public void complexity(float c) {

			complexity = c;

		}

		public void bend(float bounds, int region) {

			bend(-bounds, bounds, region);

		}

		// Sets up a random radial bend from the minimum and maximum
		public void bend(float min, float max, int region) {

			bends[region].set(min, max);

		}

		public void angle(float bounds) {

			angle(0, bounds);

		}

		// Sets up a random rotation bearing between the minimum and maximum
		public void angle(float min, float max) {

			angle.set(min, max);

		}

		public void move(float x, float y) {

			move(x, y, false);

		}

		// Move to a specified (x,y) location
		public void move(float x, float y, boolean isMotion) {

			// Endpoints shift by their offset from the old center, so they must move before
			// points[0] does; in motion only the center follows the mouse.
			if (!isMotion)
				for (int i = 1; i < 3; i++) {

					points[i].move(parseInt(x + (points[i].x - points[0].x)),
							parseInt(y + (points[i].y - points[0].y)));

				}

			points[0].move(parseInt(x), parseInt(y));

		}

		public void rotate(float angle) {

			update(angle, radius);

		}

		public void gap(float gap) {

			// Half the gap on each side, e.g. a gap of 200 puts the endpoints 100 from the center.
			update(axis, gap / 2);

		}

		// Updates the endpoint orientation and radial distance from the center
		public void update(float angle, float distance) {

			this.axis = angle;
			this.radius = distance;

			// The endpoints mirror each other through the center, e.g. center (350,175), axis 0,
			// radius 150 gives (200,175) and (500,175).
			points[1].move(points[0].x - parseInt(cos(axis) * radius),
					points[0].y - parseInt(sin(axis) * radius));
			points[2].move(points[0].x + parseInt(cos(axis) * radius),
					points[0].y + parseInt(sin(axis) * radius));

		}

		// Returns the current position and bend for the specified region
		public float[] get(int region) {

			return new float[] { parseFloat(points[region].x),
					parseFloat(points[region].y), bends[region].current() };

		}

		// Draws to the canvas
		public void draw() {

			float theta, len;
			float endx, endy;
			float[] c1;
			float[] c2;

			// Bezier control handles

			for (int i = 0; i < complexity; i++) {

				theta = angle.get();
				len = amplitude.get();

				endx = points[0].x - parseInt(cos(theta) * len);
				endy = points[0].y - parseInt(sin(theta) * len);

				// Compute random noise at anchor points

				c1 = new float[] { bends[0].get(), bends[1].get(),
						bends[2].get() };

				c2 = new float[] { bends[0].get(), bends[1].get(),
						bends[2].get() };

				bezier(points[1].x, points[1].y, points[1].x - c1[1],
						points[1].y - c2[1], endx - c1[0], endy - c2[0], endx,
						endy);

				bezier(points[2].x, points[2].y, points[2].x + c1[2],
						points[2].y + c2[2], endx + c1[0], endy + c2[0], endx,
						endy);

			}

		}

		// Initializations

		private final void initFields() {

			complexity = 1;

			amplitude = new Range(0, 1);
			bends = new Range[] { new Range(0, 0), new Range(0, 0),
					new Range(0, 0) };

			angle = new Range(0, 360);
			points = new Point[3];

			radius = 0;
			axis = 0;

		}

		// Constructors

		Node(float x, float y, float hypotenuse) {

			initFields();

			// Set after initFields(), which zeroes radius; a length of 300 gives a radius of 150.
			radius = hypotenuse / 2;

			points[CENTER_POINT] = new Point(parseInt(x), parseInt(y));
			points[FIRST_ENDPOINT] = new Point(parseInt(x - radius), parseInt(y));
			points[SECOND_ENDPOINT] = new Point(parseInt(x + radius), parseInt(y));

		}

	}

	class Range {

		// Variables

		float min;
		float max;
		float cur;

		// Methods

		// Stores data inside the range
		public void set(float a, float b) {

			// Ordering the bounds lets bend(bounds) pass (-bounds, bounds) safely, e.g. 70 gives
			// -70..70.
			min = PApplet.min(a, b);
			max = PApplet.max(a, b);

		}

		// Randomly updates the current value from the minimum
		// and maximum and returns the result
		public float get() {

			return cur = random(min, max);

		}

		// Returns the current value
		public float current() {

			// Stays 0 until get() is first called.
			return cur;

		}

		// Constructor

		Range(float a, float b) {

			set(a, b);

		}

	}

}
