/*
 * Parses one dictionary JSON response into a CibaWord: public string fields hold the word name,
 * phonetic symbols, pronunciation addresses, a definitions block and inflected forms, and two
 * lists hold nested CibaPhrase trees. getWordFromJson streams the text once with Gson's
 * JsonReader. It descends from word_result into simple_means, err_words and cizuxiyu, and skips
 * every key it does not handle. getArrayString reads the inflection and err_words arrays.
 * getPhrasesString later flattens a phrase tree back into indented text, so it only has data after
 * a successful parse. The parser returns null when no word_result key appears, and after an error
 * it returns whatever it had filled in.
 */
package com.prilerex.digest.util;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.StringReader;
import java.util.ArrayList;

/**
 * Every field stays null until the parser meets its key, so callers must expect null for any part
 * the response lacks.
 */
public class CibaWord {
	
	/* Pronunciation mp3 base address */
	private static final String CIBA_MP3_URL = "http://res.iciba.com/resource/amp3/";
	
	/* Json string */
	public String jsonstr = null;
	
	/* Word name */
	public String name = null;
	
	/* Definitions */
	public String definitions = null;
	
	/* Plural */
	public String plural = null;
	
	/* Third person singular */
	public String thirdPersonSingular = null;
	
	/* Past tense */
	public String pastTense = null;
	
	/* Past participle */
	public String pastParticiple = null;
	
	/* Present participle */
	public String presentParticiple = null;
	
	/* Comparative */
	public String comparative = null;
	
	/* Superlative */
	public String superlative = null;
	
	/* Confused words */
	public String confused = null;
	
	/* Phonetic symbol uk */
	public String phoneticSymbolUK = null;
	
	/* Phonetic symbol us */
	public String phoneticSymbolUS = null;
	
	/* Pronunciation url */
	public String pronunciationUK = null;
	
	/* Pronunciation url */
	public String pronunciationUS = null;
	
	/* Cizu array */
	public ArrayList<CibaPhrase> phraseArray = null;
	
	/* Xiyu array */
	public ArrayList<CibaPhrase> idiomArray = null;
	
	/* Constructor function
	 */
	public CibaWord(String jsonstr) {
		
		// The parser passes the whole response text here, so jsonstr holds the full document, not
		// just the word_result object.
		this.jsonstr = jsonstr;
		
	}
	
	/* Get phrases string method
	 */
	public String getPhrasesString(ArrayList<CibaPhrase> array) {
		
		// Renders up to three levels of a phrase tree: top entries are indented two spaces,
		// children four, grandchildren six. For example, one entry "take off" with one child whose
		// English is "to leave" and whose Chinese content is empty gives "  take off\n    to
		// leave\n".
		StringBuilder strbuilder = new StringBuilder("");
		
		// A null list and an empty list both give an empty string.
		if(array != null) {
			for(int i = 0; i < array.size(); i++) {
				
				CibaPhrase obj0 = array.get(i);
				// The separator goes only before the second and later entries, so output never
				// starts with a blank line; each entry already ends in "\n", so this leaves one
				// blank line between entries.
				if(i > 0) {
					strbuilder.append("\n");
				}
				strbuilder.append("  " + obj0.englishContent + "\n");
				// An entry without children contributes only its heading line.
				if(obj0.subArray == null) {
					continue;
				}
				
				for(int j = 0; j < obj0.subArray.size(); j++) {
					
					CibaPhrase obj1 = obj0.subArray.get(j);
					// Null or empty contents are skipped at the lower levels, so a child with only
					// Chinese text yields a single line.
					if((obj1.englishContent != null) && (obj1.englishContent.length() > 0)) {
						strbuilder.append("    " + obj1.englishContent + "\n");
					}
					if((obj1.chineseContent != null) && (obj1.chineseContent.length() > 0)) {
						strbuilder.append("    " + obj1.chineseContent + "\n");
					}
					if(obj1.subArray == null) {
						continue;
					}
					
					// This third level is the deepest printed; children below it are not read.
					for(int k = 0; k < obj1.subArray.size(); k++) {
						
						CibaPhrase obj2 = obj1.subArray.get(k);
						if((obj2.englishContent != null) && (obj2.englishContent.length() > 0)) {
							strbuilder.append("      " + obj2.englishContent + "\n");
						}
						if((obj2.chineseContent != null) && (obj2.chineseContent.length() > 0)) {
							strbuilder.append("      " + obj2.chineseContent + "\n");
						}
						
					}
					
				}
				
			}
		}
		
		return strbuilder.toString();
		
	}
	
	/* Get cizu string method
	 */
	public String getCizuString() {
		
		// Gives an empty string when the cizu list was absent or was dropped after a parse error.
		return getPhrasesString(phraseArray);
		
	}
	
	/* Get xiyu string method
	 */
	public String getXiyuString() {
		
		// Gives an empty string when the xiyu list was absent or was dropped after a parse error.
		return getPhrasesString(idiomArray);
		
	}
	
	/* Get array string method
	 */
	public static String getArrayString(JsonReader reader) {
		
		// Joins a string array with each element followed by ";", so ["went","gone"] becomes
		// "went;gone;". The reader must sit at a value, just after nextName.
		StringBuilder strbuilder = new StringBuilder("");
		
		try {
			
			if(reader.peek() == JsonToken.BEGIN_ARRAY) {
				reader.beginArray();
				while(reader.hasNext()) {
					strbuilder.append(reader.nextString());
					strbuilder.append(";");
				}
				reader.endArray();
			} else {
				// A non-array value such as null or a plain string is consumed whole, which keeps
				// the caller's key loop aligned, and the result is "".
				reader.skipValue();
			}
			
		} catch (Exception e) {
			// After an error the text appended so far is still returned.
			e.printStackTrace();
		}
		
		return strbuilder.toString();
		
	}
	
	/* Parse word function
	 */
	public static CibaWord getWordFromJson(String jsonstr) {
		
		// Stays null unless a word_result key is found, and that null is what the caller gets
		// back.
		CibaWord word = null;
		
		try {
			
			JsonReader reader = new JsonReader(new StringReader(jsonstr));
			// The top level must be an object; otherwise this throws, the outer catch prints it
			// and null is returned.
			reader.beginObject();
			
			/* Root Node Level */
			while(reader.hasNext()) {
				
				String tagName = reader.nextName();
				if(tagName.equals("word_result")) {
					// Each word_result key creates a fresh object, so a repeated key replaces
					// anything parsed earlier.
					word = new CibaWord(jsonstr);
					reader.beginObject();
				} else {
					reader.skipValue();
					continue;
				}
				
				/* Word Node Level */
				while(reader.hasNext()) {
					tagName = reader.nextName();
					if(tagName.equals("simple_means")) {
						reader.beginObject();
						
						/* Means Node Level */
						while(reader.hasNext()) {
							tagName = reader.nextName();
							if(tagName.equals("word_name")) {
								word.name = reader.nextString();
							} else if(tagName.equals("symbols")) {
								
								/* Symbols Node Level */
								reader.beginArray();
								while(reader.hasNext()) {
									reader.beginObject();
									while(reader.hasNext()) {
										tagName = reader.nextName();
										if(tagName.equals("ph_en")) {
											String ph_en = reader.nextString();
											// Empty strings are ignored, so an earlier non-empty
											// value from another symbols element survives; among
											// non-empty values the later element wins.
											if((ph_en != null) && !("".equals(ph_en))) {
												word.phoneticSymbolUK = ph_en;
											}
										} else if(tagName.equals("ph_am")) {
											String ph_am = reader.nextString();
											if((ph_am != null) && !("".equals(ph_am))) {
												word.phoneticSymbolUS = ph_am;
											}
										} else if(tagName.equals("ph_en_mp3")) {
											String ph_en = reader.nextString();
											if((ph_en != null) && !("".equals(ph_en))) {
												// The stored address is the fixed base address
												// followed by the relative file name from the
												// response.
												word.pronunciationUK = CIBA_MP3_URL + ph_en;
											}
										} else if(tagName.equals("ph_am_mp3")) {
											String ph_am = reader.nextString();
											if((ph_am != null) && !("".equals(ph_am))) {
												word.pronunciationUS = CIBA_MP3_URL + ph_am;
											}
										} else if(tagName.equals("parts")) {
											// Builds one line per part object, with the part text
											// first and each meaning prefixed by ";". For example,
											// part "n." with means ["apple","fruit"] gives
											// "n.;apple;fruit\n". Output follows the JSON key
											// order, and each parts array replaces the definitions
											// of any earlier symbols element.
											StringBuilder definitions = new StringBuilder("");
											reader.beginArray();
											while(reader.hasNext()) {
												reader.beginObject();
												while(reader.hasNext()) {
													tagName = reader.nextName();
													if(tagName.equals("part")) {
														definitions.append(reader.nextString());
													} else if(tagName.equals("means")) {
														reader.beginArray();
														while(reader.hasNext()) {
															definitions.append(";");
															definitions.append(reader.nextString());
														}
														reader.endArray();
													} else {
														reader.skipValue();
													}
												}
												reader.endObject();
												definitions.append("\n");
											}
											reader.endArray();
											word.definitions = definitions.toString();
										} else {
											reader.skipValue();
										}
									}
									reader.endObject();
								}
								reader.endArray();
								
							} else if(tagName.equals("exchange")) {
								
								/* Exchange Node Level */
								reader.beginObject();
								while(reader.hasNext()) {
									tagName = reader.nextName();
									if(tagName.equals("word_pl")) {
										word.plural = getArrayString(reader);
									} else if(tagName.equals("word_third")) {
										word.thirdPersonSingular = getArrayString(reader);
									} else if(tagName.equals("word_past")) {
										word.pastTense = getArrayString(reader);
									} else if(tagName.equals("word_done")) {
										word.pastParticiple = getArrayString(reader);
									} else if(tagName.equals("word_ing")) {
										word.presentParticiple = getArrayString(reader);
									} else if(tagName.equals("word_er")) {
										word.comparative = getArrayString(reader);
									} else if(tagName.equals("word_est")) {
										word.superlative = getArrayString(reader);
									} else {
										reader.skipValue();
									}
								}
								reader.endObject();
								
							} else {
								reader.skipValue();
							}
						}
						reader.endObject();
						
					} else if(tagName.equals("err_words")) {
						// word is non-null here because this loop only runs inside word_result.
						word.confused = getArrayString(reader);
					} else if(tagName.equals("cizuxiyu")) {
						
						/* Get Cizu or Xiyu Arrays */
						try {
							
							reader.beginObject();
							
							while(reader.hasNext()) {
								
								tagName = reader.nextName();
								if(!tagName.equals("cizu") && !tagName.equals("xiyu")) {
									reader.skipValue();
									continue;
								}
								
								// The list is attached before it is filled, and a repeated cizu or
								// xiyu key replaces the earlier list.
								ArrayList<CibaPhrase> array = new ArrayList<CibaPhrase>();
								if(tagName.equals("cizu")) {
									word.phraseArray = array;
								} else {
									word.idiomArray = array;
								}
								
								/* Cizu Node Level */
								reader.beginArray();
								while(reader.hasNext()) {
									
									CibaPhrase obj0 = new CibaPhrase(0);
									reader.beginObject();
									
									while(reader.hasNext()) {
										
										tagName = reader.nextName();
										// Both name keys fill englishContent, so one loop serves
										// both phrase and idiom lists.
										if(tagName.equals("cizu_name") || tagName.equals("xiyu_name")) {
											obj0.englishContent = reader.nextString();
										} else if(tagName.equals("jx")) {
											
											/* Jx Node Level */
											reader.beginArray();
											while(reader.hasNext()) {
												
												CibaPhrase obj1 = new CibaPhrase(1);
												reader.beginObject();
												
												while(reader.hasNext()) {
													
													tagName = reader.nextName();
													if(tagName.equals("jx_en_mean")) {
														obj1.englishContent = reader.nextString();
													} else if(tagName.equals("jx_cn_mean")) {
														obj1.chineseContent = reader.nextString();
													} else if(tagName.equals("lj")) {
														
														/* Lj Node Level */
														reader.beginArray();
														while(reader.hasNext()) {
															
															CibaPhrase obj2 = new CibaPhrase(2);
															reader.beginObject();
															
															while(reader.hasNext()) {
																
																tagName = reader.nextName();
																// In example entries, lj_ly fills the Chinese
																// content and lj_ls fills the English content.
																if(tagName.equals("lj_ly")) {
																	obj2.chineseContent = reader.nextString();
																} else if(tagName.equals("lj_ls")) {
																	obj2.englishContent = reader.nextString();
																} else {
																	reader.skipValue();
																}
																
															}
															reader.endObject();
															// An element is added only after its object closes,
															// so an element that fails mid-read is not added.
															obj1.subArray.add(obj2);
															
														}
														reader.endArray();
														
													} else {
														reader.skipValue();
													}
													
												}
												
												reader.endObject();
												obj0.subArray.add(obj1);
												
											}
											reader.endArray();
											
										} else {
											reader.skipValue();
										}
										
									}
									
									reader.endObject();
									array.add(obj0);
									
								}
								
								reader.endArray();
								
							}
							reader.endObject();
							
						} catch (Exception e) {
							/* Drop partially parsed phrase arrays */
							try {
								word.phraseArray = null;
								word.idiomArray = null;
							} catch (Exception e0) {
								e0.printStackTrace();
								return word;
							}
						}
						
					} else {
						reader.skipValue();
					}
				}
				reader.endObject();
				
			}
			reader.endObject();
			
		} catch (Exception e) {
			// Parse errors are printed, and the partly filled word is still returned.
			e.printStackTrace();
		}
		
		return word;
		
	}

}
