// Stand-in for the kankan wheel library (android-wheel): the items a WheelView shows.
package kankan.wheel.widget;

public class ArrayWheelAdapter<T> {

	final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}
}
