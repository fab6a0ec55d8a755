/*
 * An empty class with no fields and only a no-argument constructor.
 */
package net.sylaria.center.struct;

/*纳税人投诉问情编辑》纳税人咨询问情编辑接口用到的Obj，插入相关数据，保存key-value对象*/
public class SaveUserTsxxdzResObj {
	
    public SaveUserTsxxdzResObj(){
    	 
    }
}
