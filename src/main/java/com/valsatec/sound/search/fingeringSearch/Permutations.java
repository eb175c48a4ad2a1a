/*
 * Generates every ordering of the indices 0 to n-1 as int arrays in lexicographic order. permute
 * seeds the shared data array with the identity ordering, then advances it in place with getNext
 * and copies a snapshot after each step, so sz! arrays come back.
 */
package com.valsatec.sound.search.fingeringSearch;

import java.util.ArrayList;
import java.util.List;

public class Permutations {
	public  int size;
	public  int[] data;
	
	public List<int[]> permute(int sz) {
		List<int[]> collected = new ArrayList<int[]>();
		
		this.size=sz;
		data = new int[ size ];
		
		for(int j=0;j<size;j++) {
			data[j]=j;
		}
		
		// Copies are needed because getNext rewrites data in place; for sz 0 this adds one empty
		// array.
		collected.add(this.cloneData(data));
		
		//get factorial value of sz to determine how many loops
		int fact = this.factorial(this.size);
		
		// Stopping after fact-1 steps ends on the descending ordering, so getNext never runs where
		// j would drop below zero.
		for (int j=0; j < fact-1; j++) {
			getNext();
			collected.add(this.cloneData(data));
		}
		
		return collected;
	}
	
	private int[] cloneData(int[] tData) {
	    int[] newData = new int[tData.length];
	    
	    for (int j=0; j < newData.length; j++) {
	        newData[j] = tData[j];
	    }
	    
	    return newData;
	}
	
	//moves data to the next permutation in lexicographic order
	private void getNext() {

		// Example 0 2 1: j stops at 0, k at 2, the swap gives 1 2 0, and reversing after j gives 1
		// 0 2.
		int j = size - 2;
		int k = size - 1;

		//find the first j
		while (data[j] >= data[j+1]) {
			j--;
		}

		//get k
		while (data[k] <= data[j]) {
			k--;
		}

		swap(j, k);

		int l = j + 1;

		int r = size - 1;   

		//reverse the remainder after j
		while (l < r) {
			swap(l++, r--);
		}
	}
	
	private void swap(int a, int b) {
		int t = data[a];
		data[a] = data[b];
		data[b] = t;
	}
	
	private int factorial(int num) {
	    int retVal = 1;
	    
	    if (num > 1) {
	        for (int j=1; j <= num; j++) {
	            retVal = retVal * j;
	        }
	    }
	    
	    return retVal;
	}
	
	
	public static void main(String[] args) {
		Permutations permute = new Permutations(); 
		
		List<int[]> perms = permute.permute(4);
		
		for (int[] perm : perms) {
		    for (int j=0; j < perm.length; j++) {
		        System.out.print(perm[j] + " ");
		    }
		}
	}

}
