/*
 * Collection contract adding queue operations: insert with offer or add, inspect with element or
 * peek, take with poll or remove.
 */
package com.jalbenia.android.frame.core;

import java.util.Collection;

/**
 * 定义队列操作方法
 */
public interface Queue<E> extends Collection<E> {
	public E element();

	public boolean offer(E e);
	
	public E peek();
	
	public E poll();

	public E remove();
	
	@Override
	public boolean add(E e);
}
