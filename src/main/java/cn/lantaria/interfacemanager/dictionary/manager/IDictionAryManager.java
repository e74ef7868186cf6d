/*
 * Supplies the dictionary as one string, which DictionaryAction parses as a JSON object.
 */
package cn.lantaria.interfacemanager.dictionary.manager;

public interface IDictionAryManager {
	
public String getDictionary();
}
