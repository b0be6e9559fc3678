/*
 * Describes one page: a template type, a data type, and lists of integer ids grouped either by
 * whether they carry a picture or into three numbered lists with a start index.
 */
package com.prilerex.digest.data;

import java.util.ArrayList;

public class PageData {
	public int special_list_start;
	public ArrayList<Integer> have_picture;		// 放照片的列表ID
	public ArrayList<Integer> have_no_picture; 	// 不放照片的列表ID
	public ArrayList<Integer> have_list1;		// list1中的ID
	public ArrayList<Integer> have_list2;		// list2中的ID
	public ArrayList<Integer> have_list3;		// list3中的ID
	public int template_type;
	public int data_type;
	/**
	 * Sets only the picture lists, so special_list_start stays 0 and the three have_list fields
	 * stay null; each non-null list is copied, so later changes to the caller's list do not show
	 * here, and a null argument leaves its field null.
	 */
	public PageData(int template_type,int data_type,ArrayList<Integer> have_picture,ArrayList<Integer> have_no_picture){
		this.template_type=template_type;
		this.data_type=data_type;
		if(have_picture!=null)
			this.have_picture=new ArrayList<Integer>(have_picture);
		if(have_no_picture!=null)
			this.have_no_picture=new ArrayList<Integer>(have_no_picture);
		
	}
	/**
	 * Sets the three numbered lists and special_list_start, copying each non-null list;
	 * have_picture and have_no_picture stay null, so readers must know which constructor built the
	 * page.
	 */
	public PageData(int template_type,int data_type,ArrayList<Integer> have_list1,ArrayList<Integer> have_list2,ArrayList<Integer> have_list3,int special_list_start){
		this.special_list_start=special_list_start;
		this.template_type=template_type;
		this.data_type=data_type;
		if(have_list1!=null)
			this.have_list1=new ArrayList<Integer>(have_list1);
		if(have_list2!=null)
			this.have_list2=new ArrayList<Integer>(have_list2);
		if(have_list3!=null)
			this.have_list3=new ArrayList<Integer>(have_list3);
	}
	/**
	 * Sets only data_type; template_type and special_list_start are 0 and every list is null, so
	 * any reader of the lists must null-check.
	 */
	public PageData( int data_type){
		this.data_type=data_type;

	}
}
