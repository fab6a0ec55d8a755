/*
 * Holds a control id and a value, both empty by default.
 */
package net.sylaria.center.struct;

public class LabelSimpleInfo {

	public	String label_id; //"文本框ID编号"
	public	String label_value; //默认值
		
	public	LabelSimpleInfo(){
		label_id = "";
		label_value = "";
	}
}
