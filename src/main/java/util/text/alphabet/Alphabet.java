package util.text.alphabet;

import java.util.ArrayList;
import java.util.List;

import util.keygen.SeedCipher;
import util.collect.StringTable;

public class Alphabet
{
    private char[] alphabet;
    
    private List<String> words; 
    
    private char[] key;

    public Alphabet()
    {
    }
    
    public Alphabet(List<Character> alphabet, List<String> words)
    {
        setAlphabet(alphabet);
        setWords(words);
    }

    public char[] getAlphabet()
    {
        return alphabet;
    }

    public char[] getKey()
    {
        return key;
    }

    public void setAlphabet(List<Character> alphabet)
    {
        if (alphabet == null || alphabet.isEmpty())
        {
            throw new IllegalArgumentException(StringTable.getEmptyAlphabetMessage());
        }
        
        if (alphabet.size() > 36)
        {
            throw new IllegalArgumentException(StringTable.getAlphabetTooLongMessage());
        }
        
        StringBuilder builder = new StringBuilder();
        
        for (Character c : alphabet)
        {
            if (builder.toString().indexOf((int) c) >= 0)
            {
                throw new IllegalArgumentException(StringTable.getDuplicateCharacterMessage());
            }
            
            builder.append(c);
        }
        
        key = SeedCipher.generateKeys(alphabet.size());
        
        this.alphabet = SeedCipher.combine(builder.toString().toCharArray(), key);
    }

    public List<String> getWords()
    {
        return words;
    }

    public void setWords(List<String> words)
    {
        if (words == null || words.isEmpty())
        {
            return;
        }
        
        validateWords(words);
        
        this.words = new ArrayList<String>();
        
        for (String word : words)
        {
            if (word == null)
            {
                continue;
            }
            
            this.words.add(word);
        }
    }

    private void validateWords(List<String> words) 
            throws IllegalArgumentException
    {
        for (String word : words)
        {
            if (word == null)
            {
                continue;
            }
            
            if (word.length() > 4)
            {
                throw new IllegalArgumentException(StringTable.getWordTooLongMessage());
            }
        }
    }
}
