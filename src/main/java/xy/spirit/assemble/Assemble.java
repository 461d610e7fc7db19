/*
 * Contract for a key-value store: storing, lookup, removal, size, key and value lists, first-entry
 * access, conversion to a Map and clearing.
 */
package xy.spirit.assemble;

import java.util.List;
import java.util.Map;

/**
 * 二级集合
 */
public interface Assemble<K, V> {

	public V put(K key ,V value);
	
	public V get(K key);
	
	public V remove(K key);
	
	public int size();
	
	public void iterator();
	
	public boolean isEmpty();
	
	public List<K> getKeys();
	
	public List<V> getValues();
	
	public K getFirstKey();
	
	public V getFirstValue();

	public Map<K, V> toMap();

	public void clean();

}
