/*
 * Maps keys to values through an array of buckets, each holding a singly linked chain of Node
 * entries indexed by getHashCode. put, get and remove reject null keys, lock on the map, pick a
 * bucket, then handle the head node directly or pass the work to the chain's recursive Node
 * helpers. When length reaches MAX_LENGTH, put doubles the array and redistributes every chain
 * before storing.
 */
package xy.spirit.assemble;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import xy.spirit.exception.KeyIsNullException;
import xy.spirit.exception.KeyNotFoundException;

/**
 * 二级hash
 */
public class HashAssemble<K, V> implements Assemble<K, V>, Serializable {
	
	/**
	 * Current bucket count, doubled on growth and also the growth threshold: with the default 200,
	 * the array grows when a put arrives while 200 entries are stored.
	 */
	private int MAX_LENGTH;
	
	private Node<K, V>[] nodes;
	
	/**
	 * Entry count across all chains. It rises only when a new key is inserted and falls on
	 * removal; overwriting an existing key leaves it unchanged.
	 */
	private int length;

	public HashAssemble(int initialCapacity) {
		this.MAX_LENGTH = initialCapacity;
		this.length = 0;
		this.nodes = new Node[MAX_LENGTH];
	}
	
	public HashAssemble() {
		this.MAX_LENGTH = 200;
		this.length = 0;
		this.nodes = new Node[MAX_LENGTH];
	}
	
	
	/**
	 * Non-static, so its methods read MAX_LENGTH and update length of the owning map.
	 */
	private class Node<K, V> implements Serializable {
		
		private final K key;
		
		private V value; 
		
		private Node<K, V> nextNode;

		Node(K key, V value) {
			this.key = key;
			this.value = value;
		}
		
		/**
		 * 截取其他hash节点
		 */
		Node<K, V> nextOtherHashNode(int hashCode) {
			// Used during growth. It walks past successors that land in the same new bucket
			// hashCode, then cuts the chain before the first node that lands elsewhere and returns
			// that node, so the caller can place the rest separately; it returns null when the
			// chain ends.
			if (null == nextNode) {
				return null;
			}
			
			int code = nextNode.key.hashCode();
			code = code < 0 ? -code : code ;
			code = code >= MAX_LENGTH ? code % MAX_LENGTH : code;
			
			if (code == hashCode) {
				return nextNode.nextOtherHashNode(hashCode);
			}
			
			Node<K, V> eNode = nextNode;
			nextNode = null;
			return eNode;
		}
		
		/**
		 *  获取
		 */
		V getNext(K key) {
			if (null == nextNode) {
				return null;
			}
			if (nextNode.key.equals(key)) {
				return nextNode.value;
			}
			return nextNode.getNext(key);
		}
		
		/**
		 * 存储
		 */
		V putNext(K key, V value) {
			// A missing key gets a new node at the tail, and that node is counted. An existing key
			// has its value replaced and the old value returned, with length unchanged.
			if (null == nextNode) {
				nextNode = new Node<K, V>(key, value);
				length ++;
				return null;
			}
			
			if (nextNode.key.equals(key)) {
				V oldValue = nextNode.value;
				nextNode.value = value;
				return oldValue;
			}
			
			return nextNode.putNext(key, value);
			
		}
		
		/**
		 * 移除
		 */
		V removeNext(K key) {
			// Unlike get, which yields null, a missing key here ends in KeyNotFoundException.
			// Unlinking nextNode splices its successor onto this node.
			if (null == nextNode) {
				throw new KeyNotFoundException(key);
			}
			
			if (nextNode.key.equals(key)) {
				V value = nextNode.value;
				nextNode = nextNode.nextNode;
				length --;
				return value;
			}
			
			return nextNode.removeNext(key);
		}
		
		/**
		 * 覆盖
		 */
		void setNext(K key, V value, boolean isPut) {
			if (null == nextNode) {
				if (!isPut) {
					throw new KeyNotFoundException(key);
				}
				nextNode = new Node<K, V>(key, value);
			}
			
			if (nextNode.key.equals(key)) {
				nextNode.value = value;
			}
			nextNode.setNext(key, value, isPut);
		}
		
		void setNextNode(Node<K, V> nextNode) {
			if (null == this.nextNode) {
				this.nextNode = nextNode;
				return;
			}
			
			this.nextNode.setNextNode(nextNode);
		}
		
		List<K> getKeys (){
			List<K> keys = new LinkedList<>();
			keys.add(key);
			
			Node<K, V> node = this;
			while (null != node.nextNode) {
				keys.add(node.nextNode.key);
				node = node.nextNode;
			}
			
			return keys;
		}
		
		List<V> getValues() {
			List<V> values = new LinkedList<>();
			values.add(value);
			
			Node<K, V> node = this;
			while (null != node.nextNode) {
				values.add(node.nextNode.value);
				node = node.nextNode;
			}
			
			return values;
		}
		
		Map<K, V> toMap() {
			Map<K, V> map = new HashMap<>();
			map.put(key, value);
			
			Node<K, V> node = this;
			while (null != node.nextNode) {
				map.put(node.nextNode.key, node.nextNode.value);
				node = node.nextNode;
			}
			
			return map;
		}
		
		@Override
		public String toString() {
			if (null == nextNode) {
				return key +"=" +value;
			} else {	
				return key +"=" +value +"," +nextNode;
			}
		}
	}
	
	/**
	 * Takes the absolute value of hashCode and reduces it modulo MAX_LENGTH. For example, hashCode
	 * -7 with 200 buckets gives 7, and 450 gives 50.
	 */
	private int getHashCode(K key) {
		int hashCode = key.hashCode();
		hashCode = hashCode < 0 ? -hashCode : hashCode ;
		hashCode = hashCode >= MAX_LENGTH ? hashCode % MAX_LENGTH : hashCode;
		return hashCode;
	}

	/**
	 * 存入
	 */
	public V put(K key ,V value) {
		if (null == key) {
			throw new KeyIsNullException();
		}
		
		synchronized (this) {
			// Growth runs under the lock before inserting. Each node is re-indexed with the
			// doubled MAX_LENGTH, because getHashCode reads it, and a node that collides in a new
			// bucket is appended after that bucket's existing chain.
			if (length == MAX_LENGTH) {
				MAX_LENGTH *= 2;
				Node<K, V>[] newNodes = new Node[MAX_LENGTH];
				Node<K, V> eNode = null;
				int hashCode;
				for (int i = 0 ; i < nodes.length ; i ++) {
					if (null != nodes[i]) {
						eNode = nodes[i];
						while (null != eNode) {
							hashCode = getHashCode(eNode.key);
							if (null == newNodes[hashCode]) {
								newNodes[hashCode] = eNode;
							} else {
								newNodes[hashCode].setNextNode(eNode);
							}
							eNode = eNode.nextOtherHashNode(hashCode);
						}
					}
				}
				this.nodes = newNodes;
			}
			return putValueByKey(getHashCode(key), key, value);
		}
		
	}
	
	/**
	 * 存入
	 */
	private V putValueByKey(int hashCode, K key ,V value) {
		// An empty bucket takes the node as its head. A matching head key is overwritten and the
		// previous value returned; otherwise the chain decides.
		if (null == nodes[hashCode]) {
			nodes[hashCode] = new Node<K, V>(key, value);
			length ++;
			return null;
		}
		
		if (nodes[hashCode].key.equals(key)) {
			V oldValue = nodes[hashCode].value;
			nodes[hashCode].value = value;
			return oldValue;
		}
		
		return nodes[hashCode].putNext(key, value);
	}
	
	/**
	 * 取出
	 */
	public V get(K key) {
		if (null == key) {
			throw new KeyIsNullException();
		}
		
		synchronized (this) {
			return getValueByKey(key, getHashCode(key));
		}
	}
	
	/**
	 * 取出
	 */
	private V getValueByKey(K key, int hashCode) {
		if (nodes[hashCode] == null) {
			return null;
		}
		
		if (nodes[hashCode].key.equals(key)) {
			return nodes[hashCode].value;
		}
		
		return nodes[hashCode].getNext(key);
	}
	
	/**
	 * 移除
	 */
	public V remove(K key) {
		if (null == key) {
			throw new KeyIsNullException();
		}
		
		synchronized (this) {
			return removeValueByKey(key, getHashCode(key));
		}
	}
	
	/**
	 * 移除
	 */
	private V removeValueByKey(K key, int hashCode) {
		// Removing the head promotes its successor, and the bucket becomes null when the chain had
		// only one node.
		if (nodes[hashCode] == null) {
			throw new KeyNotFoundException(key);
		}
		
		if (nodes[hashCode].key.equals(key)) {
			V value = nodes[hashCode].value;
			nodes[hashCode] = nodes[hashCode].nextNode;
			length --;
			return value;
		}
		
		return nodes[hashCode].removeNext(key);
	}
	
	public int size() {
		synchronized (this) {
			return length;
		}
	}
	
	public void iterator() {
		
	}
	
	public boolean isEmpty() {
		return length == 0;
	}
	
	/**
	 * Returns null, not an empty list, when nothing is stored. Otherwise it scans buckets in index
	 * order and stops once the collected count equals length.
	 */
	public List<K> getKeys (){
		if (length == 0) {
			return null;
		}
		
		List<K> keys = new LinkedList<>();
		synchronized (this) {
			for (Node<K, V> node : nodes) {
				if (null != node) {
					keys.add(node.key);
					if (null != node.nextNode) {
						keys.addAll(node.nextNode.getKeys());
					}
	            }
	            if (keys.size() == length) {
	            	return keys;
	    		}
			}
		}
		return keys;
	}
	
	public List<V> getValues() {
		if (length == 0) {
			return null;
		}
		
		List<V> values = new LinkedList<>();
		synchronized (this) {
		for (Node<K, V> node : nodes) {
			if (null != node) {
				values.add(node.value);
				if (null != node.nextNode) {
					values.addAll(node.nextNode.getValues());
				}
            }
            if (values.size() == length) {
            	return values;
    		}
		}
		}
		return values;
	}
	
	/**
	 * Returns the head key of the lowest-index non-empty bucket, which is not necessarily the
	 * first key inserted.
	 */
	@Override
	public K getFirstKey() {
		if (length == 0) {
			return null;
		}
		
		for(Node<K, V> node :nodes) {
			if (null != node) {
				return node.key;
			}
		}
		return null;
	}

	@Override
	public V getFirstValue() {
		if (length == 0) {
			return null;
		}
		
		for(Node<K, V> node :nodes) {
			if (null != node) {
				return node.value;
			}
		}
		return null;
	}
	
	public Map<K, V> toMap() {
		if (length == 0) {
			return null;
		}
		
		Map<K, V> map = new HashMap<>();
		synchronized (this) {
			for (Node<K, V> node : nodes) {
				if (null != node) {
					map.put(node.key, node.value);
					if (null != node.nextNode) {
						// node.toMap() includes the head again along with its chain; the HashMap
						// keeps one entry per key.
						map.putAll(node.toMap());
					}
	            }
	            if (map.size() == length) {
	            	return map;
	    		}
			}
		}
		return map;
	}

	@Override
	public synchronized void clean() {
		// Drops all entries but keeps the current bucket count, which may have grown.
		this.nodes = new Node[MAX_LENGTH];
		this.length = 0;
	}
	
	@Override
	public synchronized String toString() {
		StringBuilder str = new StringBuilder("{");
		// Joins each non-empty bucket's chain text with commas inside braces; the length check
		// skips the comma before the first chain.
		for (Node<K, V> node : nodes) {
			if (null != node) {
				if (str.length() != 1) {
					str.append(",");					
				}
				str.append(node);				
			}
		}
		str.append("}");
		return str.toString();
	}
}
